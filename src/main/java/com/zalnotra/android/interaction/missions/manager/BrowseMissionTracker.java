/*
 * Tracks whether the user is in a browse-page mission flow and tags follow-up page urls with the
 * mission's entry and path parameters. setConditions loads the candidate conditions,
 * updateMatchedCondition picks one for a url, onPageChanged moves between an idle state 0 and an
 * active state 1, and buildTrackedUri uses the active condition to add entryFrom and missionWRP.
 * The matched condition must be set by updateMatchedCondition before onPageChanged can leave state
 * 0.
 */
package com.zalnotra.android.interaction.missions.manager;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.api.mission.LAIndicatorType;
import com.zalnotra.android.interaction.missions.service.bean.MissionCondition;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class BrowseMissionTracker {
  private MissionCondition condition;
  /**
   * 0 means idle and 1 means a matching entry page was seen; only onPageChanged changes it.
   */
  private int state = 0;
  private final ArrayList conditions = new ArrayList();

  /**
   * True only when the url's entryFrom query value equals the condition's effect entry, ignoring
   * case; a condition without an entry never matches.
   */
  private boolean matchesEntry(String url) {
    if (this.condition == null) {
      return false;
    } else if (TextUtils.isEmpty(url)) {
      return false;
    } else {
      String entry = this.condition.getEffectEntry();
      if (!TextUtils.isEmpty(entry)) {
        Uri uri = Uri.parse(url);
        String entryFrom = uri.isHierarchical() ? uri.getQueryParameter("entryFrom") : null;
        return entry.equalsIgnoreCase(entryFrom);
      } else {
        return false;
      }
    }
  }

  // True when the url is the condition's target page and has not been tagged with its path yet
  private boolean matchesUrl(@NonNull Uri uri) {
    String url = uri.toString();
    if (!TextUtils.isEmpty(url) && this.condition != null) {
      String wrp = uri.isHierarchical() ? uri.getQueryParameter("missionWRP") : null;
      String wrpParam = this.condition.getUrlPath();
      return this.matchesEntry(url) && url.contains(wrpParam)
              && (TextUtils.isEmpty(wrp) || !wrp.equalsIgnoreCase(wrpParam));
    } else {
      return false;
    }
  }

  /**
   * Picks the first candidate, in setConditions order, whose path occurs in the url and which the
   * url's missionWRP value does not already equal; the previous condition is kept when nothing
   * matches.
   */
  public final void updateMatchedCondition(String url) {
    if (!TextUtils.isEmpty(url)) {
      if (!this.conditions.isEmpty()) {
        this.conditions.toString();
        Uri parsed = Uri.parse(url);
        String wrp = parsed.isHierarchical() ? parsed.getQueryParameter("missionWRP") : null;
        Iterator iterator = this.conditions.iterator();

        while (iterator.hasNext()) {
          MissionCondition c = (MissionCondition) iterator.next();
          if (!TextUtils.isEmpty(c.getUrlPath())) {
            String wrpParam = c.getUrlPath();
            if (url.contains(wrpParam) && (TextUtils.isEmpty(wrp) || !wrp.equalsIgnoreCase(wrpParam))) {
              this.condition = c;
              c.toString();
              break;
            }
          }
        }

      }
    }
  }

  /**
   * While active, any page that is not an untagged target of the current condition drops back to
   * idle and forgets the condition.
   */
  public final void onPageChanged(@Nullable String url) {
    if (this.state == 0) {
      if (this.matchesEntry(url)) {
        this.state = 1;
      }
    } else if (TextUtils.isEmpty(url) || !this.matchesUrl(Uri.parse(url))) {
      this.state = 0;
      this.condition = null;
    }
  }

  /**
   * Keeps only missions with status not above 1, a browse-page indicator type and a condition
   * marked for the next page; an empty input leaves the old candidates in place.
   */
  public final void setConditions(@NonNull ArrayList missionList) {
    if (!missionList.isEmpty()) {
      this.conditions.clear();
      Iterator iterator = missionList.iterator();

      while (true) {
        MissionsBean item;
        LAIndicatorType indicatorType;
        MissionCondition condition;
        do {
          do {
            if (!iterator.hasNext()) {
              return;
            }

            item = (MissionsBean) iterator.next();
          } while (item.getStatus() > 1);

          indicatorType = LAIndicatorType.getMissionIndicatorType(item.getTypeNo());
        } while (LAIndicatorType.BrowsePage != indicatorType);

        condition = item.getMissionCondition();
        if(condition != null && condition.getEffectNextPage()){
          this.conditions.add(condition);
        }

      }
    }
  }

  public final boolean isActive() {
    Objects.toString(this.condition);
    return this.state == 1 && this.condition != null;
  }

  @Nullable
  public final Uri buildTrackedUri(@NonNull Uri uri) {
    if (!this.isActive()) {
      uri.toString();
      return null;
    } else {
      boolean match = this.matchesUrl(uri);
      uri.toString();
      if (match) {
        return null;
      } else {
        Uri.Builder builder = null;
        String entryFrom = uri.getQueryParameter("entryFrom");
        if (entryFrom == null) {
          entryFrom = this.condition.getEffectEntry();
          if (!TextUtils.isEmpty(entryFrom)) {
            builder = uri.buildUpon();
            builder.appendQueryParameter("entryFrom", entryFrom);
          }
        }

        if (uri.getQueryParameter("missionWRP") == null) {
          String wrp = this.condition.getUrlPath();
          if (!TextUtils.isEmpty(wrp)) {
            if (builder == null) {
              builder = uri.buildUpon();
            }

            builder.appendQueryParameter("missionWRP", wrp);
          }
        }

        return builder != null ? builder.build() : null;
      }
    }
  }
}
