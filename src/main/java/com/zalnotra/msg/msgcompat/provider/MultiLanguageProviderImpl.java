/*
 * Maps the environment language subtag to a Language2 and falls back to ENGLISH when the i18n
 * manager is null, the subtag is empty, or any exception is thrown, including one from a null
 * language.
 */
package com.zalnotra.msg.msgcompat.provider;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.msg.ui.util.BaseMultiLanguageProvider;
import com.taobao.message.kit.provider.Language2;

final class MultiLanguageProviderImpl extends BaseMultiLanguageProvider {
    
    @Override
    public final Language2 getCurrentLanguage() {
        try {
            I18NMgt i18n = I18NMgt.getInstance(LazGlobal.application);
            if (i18n != null) {
                Language lang = i18n.getENVLanguage();
                lang.getSubtag();
                if (!TextUtils.isEmpty(lang.getSubtag())) {
                    // A subtag that fromCode recognises resolves to its known Language2; for a
                    // subtag where fromCode returns null, a new Language2 wrapping the subtag is
                    // returned.
                    return Language2.fromCode(lang.getSubtag()) != null 
                        ? Language2.fromCode(lang.getSubtag()) 
                        : new Language2(lang.getSubtag());
                }
            }
        } catch (Exception e) {
        }
        return Language2.ENGLISH;
    }
}
