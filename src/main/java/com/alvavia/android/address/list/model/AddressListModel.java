/*
 * Sends the address list, delete and correct requests through one MtopRequestSender and hands the
 * replies to the caller's callback. Each request builds a JSON body holding the four fixed fields
 * from addCommonParams plus its own argument, targets a named API at version 1.0 and uses POST.
 * networkClient is assigned only in onCreate, so onCreate must run before any request method.
 * Errors pass the error code and the response's message to onFailed, while success handling
 * differs per request.
 */
package com.alvavia.android.address.list.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.core.basic.BaseModel;
import com.alvavia.android.address.core.network.LazUserMtopRequest;
import com.alvavia.android.address.core.network.LazUserRemoteListener;
import com.alvavia.android.address.core.network.MtopRequestSender;
import com.alvavia.android.address.list.model.callback.AddressListCallback;
import com.alvavia.android.address.list.model.callback.CorrectAddressCallback;
import com.alvavia.android.address.list.model.callback.DeleteAddressCallback;
import com.alvavia.android.address.list.model.dto.UserAddress;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class AddressListModel extends BaseModel {

  protected MtopRequestSender networkClient;

  /**
   * Writes the fixed business, scenario, page and terminal values that every request in this class
   * carries.
   */
  private static void addCommonParams(JSONObject params) {
    params.put("bizCode", "ARISE");
    params.put("scenario", "ARISE_ADDRESS");
    params.put("pageType", "deliver_address");
    params.put("terminalType", "ANDROID");
  }

  @Override
  public final void onCreate() {
    networkClient = new MtopRequestSender();
  }

  public final void queryAddressList(AddressListCallback callback, String from) {
    JSONObject params = new JSONObject();
    addCommonParams(params);
    params.put("from", from);
    LazUserMtopRequest lazUserMtopRequest = new LazUserMtopRequest("mtop.arise.member.address.list", "1.0");
    lazUserMtopRequest.setRequestParams(params);
    lazUserMtopRequest.httpMethod = MethodEnum.POST;
    networkClient.send(lazUserMtopRequest, new LazUserRemoteListener() {
      @Override
      public void onResultError(MtopResponse mtopResponse, String errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode, mtopResponse.getRetMsg());
        }
      }

      @Override
      public void onResultSuccess(JSONObject result) {
        // A missing or empty "result" array still produces a success call, with an empty list.
        JSONArray addressArray = result.getJSONArray("result");
        ArrayList<UserAddress> addressList = new ArrayList<>();
        if (!(addressArray == null || addressArray.isEmpty())) {
          for (int i = 0; i < addressArray.size(); i++) {
            // Each array element becomes one UserAddress, kept in server order.
            addressList.add(new UserAddress(addressArray.getJSONObject(i)));
          }
        }
        if (callback != null) {
          callback.onAddressListSuccess(addressList);
        }
      }
    });
  }

  public final void deleteAddress(String addressId, DeleteAddressCallback callback) {
    JSONObject params = new JSONObject();
    addCommonParams(params);
    params.put("addressId", addressId);
    LazUserMtopRequest lazUserMtopRequest = new LazUserMtopRequest("mtop.arise.member.address.delete", "1.0");
    lazUserMtopRequest.setRequestParams(params);
    lazUserMtopRequest.httpMethod = MethodEnum.POST;
    networkClient.send(lazUserMtopRequest, new LazUserRemoteListener() {
      @Override
      public void onResultError(MtopResponse mtopResponse, String errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode, mtopResponse.getRetMsg());
        }
      }

      @Override
      public void onResultSuccess(JSONObject result) {
        // The reply body is ignored; success here only means no error was reported.
        if (callback != null) {
          callback.onSuccess();
        }
      }
    });
  }

  public final void correctAddress(String addressId, CorrectAddressCallback callback) {
    JSONObject params = new JSONObject();
    addCommonParams(params);
    params.put("addressId", addressId);
    LazUserMtopRequest lazUserMtopRequest = new LazUserMtopRequest("mtop.arise.user.address.correct", "1.0");
    lazUserMtopRequest.setRequestParams(params);
    lazUserMtopRequest.httpMethod = MethodEnum.POST;
    networkClient.send(lazUserMtopRequest, new LazUserRemoteListener() {
      @Override
      public void onResultError(MtopResponse mtopResponse, String errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode, mtopResponse.getRetMsg());
        }
      }

      @Override
      public void onResultSuccess(JSONObject result) {
        // With a null body, neither callback method is called.
        if (callback != null && result != null) {
          // The whole reply object is parsed as the corrected address.
          UserAddress userAddress = new UserAddress(result);
          callback.onCorrectSuccess(userAddress);
        }
      }
    });
  }
}
