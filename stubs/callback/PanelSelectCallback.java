// Stand-in for the gateway client's transport callback (mtopsdk network layer): hears a call's answer or its cancel.
package callback;

import mtopsdk.network.Call;
import mtopsdk.network.domain.Response;

public interface PanelSelectCallback {

    void onResponse(Call call, Response response);

    void onCancel(Call call);
}
