/*
 * Describes one homepage module: its type, layout and carousel style, title texts, background,
 * timing dates, rotation settings, stickers and the ordered list of HPCard objects it shows.
 * Setters store references without copying, and getters return them as stored, so unset objects
 * stay null. Two modules count as equal when their id and type match, whatever else differs. The
 * card list must be supplied by setCards before addCards can append to it.
 */
package com.zalnotra.core.network.entity.homepage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.core.network.entity.catalog.LazLink;
import com.zalnotra.core.network.entity.search.SearchSuggestion;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Model of hp module
 */
public class HPModule implements Serializable {
    public static final String MODEL_LANDING_MENU = "landing_menu";

    private int id;
    private long widgetRevisionId;
    private String placement;
    private LazLink link;
    private int positionId;
    private boolean backgroundEnabled;
    private String backgroundColor;
    private String title;
    private CharSequence titleHighlight;
    private String titleViewAll;
    private Date startsAt;
    private Date updatedAt;
    private HPModuleType type;
    private CarouselType carouselType;
    /**
     * Null until setCards runs; the list passed in is kept by reference and grown in place by
     * addCards.
     */
    private List<HPCard> cards;
    private ProductSticker topSticker;
    private Date expireTime;
    private ScreenDivider screenDivider;
    private SearchSuggestion searchSuggestion;
    private String brand;
    private String ratio;
    private HPModuleLayoutType layoutType;
    private boolean isTaobaoWidget;
    private boolean rotationEnabled;
    private long rotationSpeed;
    private long transitionSpeed;
    private TrendingCardSettings trendingCardSettings;

    /**
     * Leaves the type, cards and every other object null and all numbers zero until the setters
     * run.
     */
    public HPModule() {
    }

    /**
     * Sets only the type; cards still stays null.
     */
    public HPModule(HPModuleType type) {
        this.type = type;
    }

    public void addCards(Collection<? extends HPCard> cards) {
        // Appends to the list given to setCards, so the caller's list changes too. If setCards was
        // never called, cards is null and this throws NullPointerException.
        this.cards.addAll(cards);
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null and for other classes, so both cases return false.
        if (!(object instanceof HPModule)) {
            return false;
        }
        HPModule module = (HPModule) object;
        // Only id and type are compared. Two modules with id 7 and type SKU_SLIDER are equal even
        // with different titles or cards, while id 7 as SKU_SLIDER and id 7 as FLASH_SALES are
        // not.
        return module.id == id && type == module.type;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<HPCard> getCards() {
        return cards;
    }

    public CarouselType getCarouselType() {
        return carouselType;
    }

    public int getId() {
        return id;
    }

    public HPModuleLayoutType getLayoutType() {
        return layoutType;
    }

    public LazLink getLink() {
        return link;
    }

    public String getPlacement() {
        return placement;
    }

    public int getPositionId() {
        return positionId;
    }

    public String getRatio() {
        return ratio;
    }

    public long getRotationSpeed() {
        return rotationSpeed;
    }

    public ScreenDivider getScreenDivider() {
        return screenDivider;
    }

    /**
     * Null until setSearchSuggestion runs, even though that setter itself takes a non-null value.
     */
    @Nullable
    public SearchSuggestion getSearchSuggestion() {
        return searchSuggestion;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Typed as CharSequence, so styled text can be kept here as well as a plain String.
     */
    public CharSequence getTitleHighlight() {
        return titleHighlight;
    }

    public String getTitleViewAll() {
        return titleViewAll;
    }

    public ProductSticker getTopSticker() {
        return topSticker;
    }

    public long getTransitionSpeed() {
        return transitionSpeed;
    }

    public TrendingCardSettings getTrendingCardSettings() {
        return trendingCardSettings;
    }

    public HPModuleType getType() {
        return type;
    }

    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public boolean isTaobaoWidget() {
        return isTaobaoWidget;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCards(List<HPCard> cards) {
        this.cards = cards;
    }

    public void setCarouselType(CarouselType carouselType) {
        this.carouselType = carouselType;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsTaobaoWidget(boolean taobaoWidget) {
        isTaobaoWidget = taobaoWidget;
    }

    public void setLayoutType(HPModuleLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    public void setLink(LazLink link) {
        this.link = link;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setRotationSpeed(long rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
    }

    public void setScreenDivider(ScreenDivider screenDivider) {
        this.screenDivider = screenDivider;
    }

    public void setSearchSuggestion(@NonNull SearchSuggestion searchSuggestion) {
        this.searchSuggestion = searchSuggestion;
    }

    public void setStartsAt(Date startsAt) {
        this.startsAt = startsAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleHighlight(@NonNull CharSequence titleHighlight) {
        this.titleHighlight = titleHighlight;
    }

    public void setTitleViewAll(String titleViewAll) {
        this.titleViewAll = titleViewAll;
    }

    public void setTopSticker(ProductSticker topSticker) {
        this.topSticker = topSticker;
    }

    public void setTransitionSpeed(long transitionSpeed) {
        this.transitionSpeed = transitionSpeed;
    }

    public void setTrendingCardSettings(TrendingCardSettings trendingCardSettings) {
        this.trendingCardSettings = trendingCardSettings;
    }

    public void setType(HPModuleType type) {
        this.type = type;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getWidgetRevisionId() {
        return widgetRevisionId;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public Date getStartsAt() {
        return startsAt;
    }

    public void setWidgetRevisionId(long widgetRevisionId) {
        this.widgetRevisionId = widgetRevisionId;
    }
}
