package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.delivery.component.entity.RatingList;

import java.util.List;

/**
 * Holds delivery feedback data, including a title, subtitle, feedback links string and a rating
 * list.
 */
public class DeliveryFeedbackComponent extends Component {

    private List<RatingList> ratingList;

    public DeliveryFeedbackComponent(@NonNull JSONObject data) {
        super(data);
        // Parsed once at construction. A missing "ratingList" key leaves the field null rather
        // than an empty list, so callers must check for null.
        ratingList = fields.containsKey("ratingList") ?
                getList("ratingList", RatingList.class) : null;
    }

    public String getTitle(){
        return getString("title");
    }

    public String getSubTitle(){
        return getString("subTitle");
    }

    public String getFeedbackLinks(){
        return getString("feedbackLinks");
    }

    /**
     * 获取评分列表
     * @return 评价列表
     */
    public List<RatingList> getRatingList(){
        return ratingList;
    }

}
