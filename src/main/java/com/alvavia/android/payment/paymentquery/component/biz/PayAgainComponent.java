/*
 * On reload, caches a status block from the component fields: icon, title, description, error
 * code, an optional PayAgain action and BottomButton wrappers built from the bottomButton array.
 * Each BottomButton wraps an entry of that array itself, so its setClicked writes back into this
 * component's data.
 */
package com.alvavia.android.payment.paymentquery.component.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.component.ArisePaymentBaseComponent;
import com.alvavia.android.payment.paymentquery.bean.BottomButton;
import com.alvavia.android.payment.paymentquery.bean.PayAgain;
import com.alvavia.android.payment.utils.PaymentFieldUtils;

import java.util.ArrayList;
import java.util.List;

public class PayAgainComponent extends ArisePaymentBaseComponent {

	private static final long serialVersionUID = -4721933302896921356L;
	
	private String statusIcon;

    private String title;

    private String desc;

    private String errorCode;

    private PayAgain payAgain;

    private List<BottomButton> bottomButtonList;

    public PayAgainComponent(JSONObject fields) {
        super(fields);
    }
    
    public String getStatusIcon() {
        return statusIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public PayAgain getPayAgain() {
        return payAgain;
    }

    public List<BottomButton> getBottomButtonList() {
        return bottomButtonList;
    }
    
    @Override
    public void reload(JSONObject fields) {
        super.reload(fields);
        JSONObject data = getFields();
        statusIcon = PaymentFieldUtils.getString("statusIcon", null, data);
        title = PaymentFieldUtils.getString("title", null, data);
        desc = PaymentFieldUtils.getString("desc", null, data);
        errorCode = PaymentFieldUtils.getString("errorCode", null, data);
        JSONObject payAgainJson = PaymentFieldUtils.getJSONObject(data, "payAgain");
        // Without payAgain in the new fields, the PayAgain from an earlier reload is kept, not
        // cleared.
        if(payAgainJson != null) {
        	payAgain = new PayAgain(payAgainJson);
        }
        
        JSONArray bottomButtonJson = null;
		// Any exception, including one from a null data object or a value that can't be read as an
		// array, leaves bottomButtonJson null and the button list as it was.
		try {
			bottomButtonJson = data.getJSONArray("bottomButton");
		} catch (Exception e) {
			
		}
		// A missing or empty array also keeps the previous list. Example: [{...}, "x", {...}]
		// builds two buttons, and the string entry is skipped.
		if(bottomButtonJson != null && !bottomButtonJson.isEmpty()) {
			bottomButtonList = null;
			for(Object obj : bottomButtonJson) {
				if(obj instanceof JSONObject) {
					// The list stays null when there are no JSON object entries. It is
					// rebuilt on every reload that carries bottom buttons.
					if(bottomButtonList == null) {
						bottomButtonList = new ArrayList<BottomButton>();
					}
					
					BottomButton button = new BottomButton((JSONObject) obj);
					bottomButtonList.add(button);
				}
			}
		}
    }
}
