package n2;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MsgUIParamsProvider;

import java.util.Locale;

/**
 * The message pages' UI parameters: prepare (called before a page that shows languages, such as
 * the translation setting) hands the app's current language to the message kit, English when it
 * is not known.
 */
public class MsgUIParamsProviderImpl implements MsgUIParamsProvider {

    /**
     * The kit gets English whenever the app language is unknown, has no tag, or cannot be read.
     */
    @Override
    public void prepare() {
        Locale locale = Locale.ENGLISH;
        try {
            Language language = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
            if (language != null && !TextUtils.isEmpty(language.getTag())) {
                // forLanguageTag only splits on '-', so a tag such as "en_US" is turned into
                // "en-US" first.
                locale = Locale.forLanguageTag(language.getTag().replace('_', '-'));
            }
        } catch (Throwable e) {
            // keep English
        }
        // This runs after a failure as well, so the kit always receives a locale.
        ConfigManager.getInstance().setLocalLanguage(locale);
    }
}
