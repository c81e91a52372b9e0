package com.zalnotra.android.homepage.main.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.dinamic3.DinamicTemplateManager;

/**
 * A home page row drawn by its module's template: the component's "template" (name, version, url)
 * is bound through the home page's Chameleon ("hp") and its "data" rendered into it. The template
 * is bound on every bind, so a reused row follows the component it shows.
 */
public class TemplateViewHolder extends AbsLazViewHolder<ChameleonContainer, AriseComponent> {

    public TemplateViewHolder(@NonNull Context context) {
        super(context, TemplateViewHolder.class);
    }

    @Override
    protected ChameleonContainer onCreateView(@Nullable ViewGroup parent) {
        ChameleonContainer container = new ChameleonContainer(context);
        // Rows take the full width, and their height comes from the template.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @Override
    protected void onDataBind(AriseComponent component) {
        // Without a template name or a created view, nothing is bound and the row keeps what it
        // last showed.
        if (component == null || view == null || component.getTemplateName() == null) {
            return;
        }
        DinamicTemplateManager manager = DinamicTemplateManager.getInstance();
        // The home page Chameleon is created on the first bind that finds none.
        if (manager.getChameleon() == null) {
            manager.initChameleon();
        }
        Chameleon chameleon = manager.getChameleon();
        view.bindTemplate(chameleon,
                DinamicTemplateManager.createTemplateRequester(component.getTemplate(), component.getTemplateName()));
        // The template is bound first, so the data is rendered into the template of this
        // component.
        view.bindData(component.getData(), false);
    }
}
