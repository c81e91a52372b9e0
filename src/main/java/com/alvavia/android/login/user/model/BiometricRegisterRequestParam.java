/*
 * Holds the five string fields of a biometric registration request. The three-argument constructor
 * fills clientDataJSON, attestationObject and credentialId and sets clientExtensionJSON and
 * transports to empty strings. The no-argument constructor leaves all five null until setters run.
 * toString lists the fields in quotes inside BiometricRegisterRequestParam{...} in the order
 * clientDataJSON, attestationObject, credentialId, clientExtensionJSON, transports.
 */
package com.alvavia.android.login.user.model;

import android.taobao.windvane.extra.performance2.StringAppendUtils;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.UtTrackHelper;

public class BiometricRegisterRequestParam {
    private String attestationObject;
    private String clientDataJSON;
    private String clientExtensionJSON;
    private String credentialId;
    private String transports;

    @Override
    @NonNull
    public final String toString() {
        // Each appendField call receives a field value together with its closing quote and the
        // label of the following field, so the order of these calls fixes the printed order.
        StringBuilder builder = UtTrackHelper.newBuilder("BiometricRegisterRequestParam{clientDataJSON='");
        StringAppendUtils.appendField(builder, this.clientDataJSON, '\'', ", attestationObject='");
        StringAppendUtils.appendField(builder, this.attestationObject, '\'', ", credentialId='");
        StringAppendUtils.appendField(builder, this.credentialId, '\'', ", clientExtensionJSON='");
        StringAppendUtils.appendField(builder, this.clientExtensionJSON, '\'', ", transports='");
        return StringAppendUtils.appendLastField(builder, this.transports, '\'', '}');
    }

    public BiometricRegisterRequestParam() {
    }

    public BiometricRegisterRequestParam(String clientDataJSON, String attestationObject, String credentialId) {
        this.clientDataJSON = clientDataJSON;
        this.attestationObject = attestationObject;
        this.credentialId = credentialId;
        // Empty rather than null, so toString prints clientExtensionJSON='' and transports='' for
        // objects built here.
        this.clientExtensionJSON = "";
        this.transports = "";
    }

    public String getAttestationObject() {
        return this.attestationObject;
    }

    public String getClientDataJSON() {
        return this.clientDataJSON;
    }

    public String getClientExtensionJSON() {
        return this.clientExtensionJSON;
    }

    public String getCredentialId() {
        return this.credentialId;
    }

    public String getTransports() {
        return this.transports;
    }

    public void setAttestationObject(String attestationObject) {
        this.attestationObject = attestationObject;
    }

    public void setClientDataJSON(String clientDataJSON) {
        this.clientDataJSON = clientDataJSON;
    }

    public void setClientExtensionJSON(String clientExtensionJSON) {
        this.clientExtensionJSON = clientExtensionJSON;
    }

    public void setCredentialId(String credentialId) {
        this.credentialId = credentialId;
    }

    public void setTransports(String transports) {
        this.transports = transports;
    }
}
