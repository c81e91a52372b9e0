/*
 * Plain holder for a no-more-results bottom bar: item type, message text, button label and button
 * click URL. Each getter and setter reads or writes its field with no check, so null values are
 * kept as given. toString starts a StringBuilder with the class-name prefix and passes each field
 * to helper methods along with its closing quote and the label of the next field.
 */
package com.zalnotra.android.search.srp.fsbottombar;

import com.ali.ha.fulltrace.a_2;

public class NoMoreResultModule {

    private String tItemType;

    private String text;

    private String buttonText;

    private String buttonClickUrl;

    public String getButtonClickUrl()
    {
        return buttonClickUrl;
    }

    public String getButtonText()
    {
        return buttonText;
    }

    public String getText()
    {
        return text;
    }

    public String gettItemType()
    {
        return tItemType;
    }

    public void setButtonClickUrl(String buttonClickUrl)
    {
        this.buttonClickUrl = buttonClickUrl;
    }

    public void setButtonText(String buttonText)
    {
        this.buttonText = buttonText;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void settItemType(String tItemType)
    {
        this.tItemType = tItemType;
    }

    @Override
    public final String toString() {
        // The literals fix the output order of the fields: tItemType, text, buttonText,
        // buttonClickUrl, closed by a brace.
        StringBuilder sb = a_2.a("NoMoreResultModule{tItemType='");
        android.taobao.windvane.extra.performance2.a_2.c(sb, this.tItemType, '\'', ", text='");
        android.taobao.windvane.extra.performance2.a_2.c(sb, this.text, '\'', ", buttonText='");
        android.taobao.windvane.extra.performance2.a_2.c(sb, this.buttonText, '\'', ", buttonClickUrl='");
        return android.taobao.windvane.extra.performance2.a_2.b(sb, this.buttonClickUrl, '\'', '}');
    }
}
