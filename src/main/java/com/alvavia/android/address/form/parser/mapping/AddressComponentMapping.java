/*
 * Tells the trade kit which view holder factory renders each component class on the address pages.
 * The mode given to the constructor picks the set. MODULE_FORM (0) registers the eleven form
 * components: inputs, selectors, switcher, section, selection, spacer, content and button. Any
 * other mode registers only the empty and space components from the wishlist core package. Because
 * mode is final, every call to registerComponents on one instance registers the same set.
 */
package com.alvavia.android.address.form.parser.mapping;

import com.alvavia.android.address.form.component.CombineInputComponent;
import com.alvavia.android.address.form.component.ContentComponent;
import com.alvavia.android.address.form.component.CountrySelectComponent;
import com.alvavia.android.address.form.component.DefaultInputComponent;
import com.alvavia.android.address.form.component.EmptySpaceComponent;
import com.alvavia.android.address.form.component.FormButtonComponent;
import com.alvavia.android.address.form.component.FormSectionComponent;
import com.alvavia.android.address.form.component.SearchInputComponent;
import com.alvavia.android.address.form.component.SelectionComponent;
import com.alvavia.android.address.form.component.SubAreaSelectComponent;
import com.alvavia.android.address.form.component.SwitcherComponent;
import com.alvavia.android.address.form.holder.CombineInputViewHolder;
import com.alvavia.android.address.form.holder.ContentViewHolder;
import com.alvavia.android.address.form.holder.CountrySelectViewHolder;
import com.alvavia.android.address.form.holder.DefaultInputViewHolder;
import com.alvavia.android.address.form.holder.EmptySpaceViewHolder;
import com.alvavia.android.address.form.holder.FormButtonViewHolder;
import com.alvavia.android.address.form.holder.FormSectionViewHolder;
import com.alvavia.android.address.form.holder.SearchInputViewHolder;
import com.alvavia.android.address.form.holder.SelectionViewHolder;
import com.alvavia.android.address.form.holder.SubAreaSelectViewHolder;
import com.alvavia.android.address.form.holder.SwitcherViewHolder;
import com.alvavia.android.wishlist.core.component.basic.EmptyComponent;
import com.alvavia.android.wishlist.core.component.biz.SpaceComponent;
import com.alvavia.android.wishlist.core.holder.EmptyViewHolder;
import com.alvavia.android.wishlist.core.holder.SpaceViewHolder;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

public final class AddressComponentMapping extends AbsTradeComponentMapping {
    // Selects which set of components is registered
    public final int mode;

    public AddressComponentMapping(int mode) {
        // The value is stored without a range check, so every value other than 0 falls to the
        // default set.
        this.mode = mode;
    }
    
    @Override
    public final void registerComponents() {
        switch (mode) {
            // Two of these holders expose their factory as a lowercase "factory" field and the
            // rest as "FACTORY", so a new entry must use whichever name its holder declares.
            case MODULE_FORM:
                registerViewHolder(CombineInputComponent.class, CombineInputViewHolder.FACTORY);
                registerViewHolder(ContentComponent.class, ContentViewHolder.factory);
                registerViewHolder(CountrySelectComponent.class, CountrySelectViewHolder.factory);
                registerViewHolder(DefaultInputComponent.class, DefaultInputViewHolder.factory);
                registerViewHolder(EmptySpaceComponent.class, EmptySpaceViewHolder.FACTORY);
                registerViewHolder(FormButtonComponent.class, FormButtonViewHolder.FACTORY);
                registerViewHolder(SearchInputComponent.class, SearchInputViewHolder.FACTORY);
                registerViewHolder(SubAreaSelectComponent.class, SubAreaSelectViewHolder.FACTORY);
                registerViewHolder(SwitcherComponent.class, SwitcherViewHolder.FACTORY);
                registerViewHolder(FormSectionComponent.class, FormSectionViewHolder.FACTORY);
                registerViewHolder(SelectionComponent.class, SelectionViewHolder.FACTORY);
                break;
            default:
                // This fallback set serves every mode other than MODULE_FORM, including negative
                // values.
                registerViewHolder(EmptyComponent.class, EmptyViewHolder.FACTORY);
                registerViewHolder(SpaceComponent.class, SpaceViewHolder.FACTORY);
                break;
        }
    }

    /**
     * This constant serves as a switch case label, so it must stay a compile-time constant for
     * registerComponents to compile.
     */
    final static int MODULE_FORM = 0;

    /** Registers the holder factory of a component class, as registerViewHolder does. */
    private void b(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
            com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
        // Both arguments are forwarded unchanged, so this helper registers exactly what a direct
        // registerViewHolder call would.
        registerViewHolder(componentClass, factory);
    }
}
