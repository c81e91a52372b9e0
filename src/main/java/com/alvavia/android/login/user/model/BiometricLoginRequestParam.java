/*
 * Holds the five string fields of a biometric login request. They are filled either through the
 * full constructor or through the no-argument constructor plus setters. toString renders every
 * field in a fixed order inside BiometricLoginRequestParam{...}, each value set between single
 * quotes. Values are stored as given, with no checks.
 */
package com.alvavia.android.login.user.model;

import android.taobao.windvane.extra.performance2.StringAppendUtils;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.UtTrackHelper;

public class BiometricLoginRequestParam {
    private String attestationObject;
    private String clientDataJSON;
    private String credentialId;
    private String signature;
    private String userHandle;

    @Override
    @NonNull
    public final String toString() {
        // The builder starts with the class name and the opening of the first field. Each
        // appendField call then gets a value together with its closing quote and the label that
        // opens the next field, so the order of these calls fixes the printed order.
        StringBuilder builder = UtTrackHelper.newBuilder("BiometricLoginRequestParam{clientDataJSON='");
        StringAppendUtils.appendField(builder, this.clientDataJSON, '\'', ", attestationObject='");
        StringAppendUtils.appendField(builder, this.attestationObject, '\'', ", credentialId='");
        StringAppendUtils.appendField(builder, this.credentialId, '\'', ", signature='");
        StringAppendUtils.appendField(builder, this.signature, '\'', ", userHandle='");
        // The last field is closed with a quote and the brace; a userHandle of "u" ends the text
        // with userHandle='u'}.
        return StringAppendUtils.appendLastField(builder, this.userHandle, '\'', '}');
    }

    public BiometricLoginRequestParam() {
    }

    public BiometricLoginRequestParam(String clientDataJSON, String attestationObject, String credentialId,
            String signature, String userHandle) {
        this.clientDataJSON = clientDataJSON;
        this.attestationObject = attestationObject;
        this.credentialId = credentialId;
        this.signature = signature;
        this.userHandle = userHandle;
    }

    public String getAttestationObject() {
        return this.attestationObject;
    }

    public String getClientDataJSON() {
        return this.clientDataJSON;
    }

    public String getCredentialId() {
        return this.credentialId;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getUserHandle() {
        return this.userHandle;
    }

    public void setAttestationObject(String attestationObject) {
        this.attestationObject = attestationObject;
    }

    public void setClientDataJSON(String clientDataJSON) {
        this.clientDataJSON = clientDataJSON;
    }

    public void setCredentialId(String credentialId) {
        this.credentialId = credentialId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserHandle(String userHandle) {
        this.userHandle = userHandle;
    }
}
