// Stand-in for android.alibaba.karelu.handler.SwitchLanguageHandler: how the page-data client asks the app to switch
// language.
package android.alibaba.karelu.handler;

public interface SwitchLanguageHandler {
    void onSwitchLanguage(String languageCode);
}
