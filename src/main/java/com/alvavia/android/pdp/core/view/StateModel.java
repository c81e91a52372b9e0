/*
 * Carries a request's argument map together with its MtopResponse. buildStateModel stores both
 * references as given, without copying, and either one may be null.
 */
package com.alvavia.android.pdp.core.view;

import java.io.Serializable;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public class StateModel implements Serializable {
    public HashMap<String, String> args;
    public MtopResponse mtopResponse;

    public static StateModel buildStateModel(HashMap<String, String> args, MtopResponse response) {
        StateModel model = new StateModel();
        model.args = args;
        model.mtopResponse = response;
        return model;
    }
}
