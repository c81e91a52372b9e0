/*
 * Looks up the message UI's pluggable components by their interface type in one shared map. A host
 * puts its implementation in with register; getComponent returns it, or on the first request for a
 * type without one builds the module's default, stores it and returns that same instance
 * afterwards. Registering null for a type removes its entry, so the next lookup builds a fresh
 * default. The default upload query service goes back through the registry for the uploader on
 * each query, so it picks up a requester registered at any time.
 */
package com.zalnotra.msg.ui.open;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.zaldelio.android.R;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.msg.ui.component.messageflow.message.BubbleStyleProvider;
import com.zalnotra.msg.ui.view.viewwraper.OpenSdkUrlImageView;
import com.zalnotra.msg.ui.view.viewwraper.TitleBarView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ImageViewInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The components (title bar, image views, uploader, launcher...) that the message UI asks for by
 * type. The host registers its own; a type nobody registered gets the module's default.
 */
public final class ComponentRegistry {

    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    /**
     * Keyed by the interface class; a ConcurrentHashMap holds no null keys or values, which is why
     * register turns a null component into a removal.
     */
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T component) {
        if (type == null) {
            return;
        }
        // Removal rather than storing null; e.g. register(ChatLauncher.class, null) drops the host
        // launcher and the next getComponent returns a new default launcher.
        if (component == null) {
            components.remove(type);
        } else {
            components.put(type, component);
        }
    }

    /** Registers the requester that uploads the message UI's local files. */
    public void registerRequester(AsyncRequester requester) {
        register(AsyncRequester.class, requester);
    }

    /**
     * Same lookup as getComponent, including creating and keeping a default.
     */
    public <T> T get(Class<T> type) {
        return getComponent(type);
    }

    /** The registered component of this type, or the default one (kept once created). */
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> type) {
        Object component = components.get(type);
        // A default stored here stays until register replaces or removes it; a type with no
        // default stays absent and is looked up again on each call.
        if (component == null) {
            component = createDefault(type);
            if (component != null) {
                components.put(type, component);
            }
        }
        // The cast holds because register only accepts a component of type T for key type T, and
        // each default matches the class it is created for.
        return (T) component;
    }

    private Object createDefault(Class<?> type) {
        if (type == ViewFactory.class) {
            return new DefaultViewFactory();
        }
        if (type == TitleBarProvider.class) {
            return new DefaultTitleBarProvider();
        }
        if (type == ExtendToolProvider.class) {
            return new DefaultExtendToolProvider();
        }
        if (type == ActionHandler2.class) {
            return new DefaultActionHandler();
        }
        if (type == ChatLauncher.class) {
            return new DefaultChatLauncher();
        }
        if (type == MessageQueryService.class) {
            return new UploadQueryService();
        }
        if (type == AsyncRequester.class) {
            return new NoRequester();
        }
        if (type == BubbleStyleProvider.class) {
            return new DefaultBubbleStyleProvider();
        }
        // Any other type has no default, so getComponent returns null for it until a host
        // registers one.
        return null;
    }

    private static final class DefaultViewFactory implements ViewFactory {
        @Override
        public ImageViewInterface createView(Context context, AttributeSet attrs) {
            return new OpenSdkUrlImageView(context, attrs);
        }

        @Override
        public void reset() {
            // The default views keep no shared state.
        }
    }

    private static final class DefaultTitleBarProvider implements TitleBarProvider {
        @Override
        public TitleBarView createTitleBar(Context context) {
            return new TitleBarView(context);
        }
    }

    private static final class DefaultExtendToolProvider implements ExtendToolProvider {
        @Override
        public List<ExtendTool> getExtendTools() {
            return new ArrayList<>();
        }
    }

    private static final class DefaultActionHandler implements ActionHandler2 {
        @Override
        public void execute() {
            // No host action registered.
        }
    }

    /** The chat page's white background and the module's own left and right bubbles. */
    private static final class DefaultBubbleStyleProvider implements BubbleStyleProvider {
        @Override
        public int getBubbleStyleRes() {
            // Returns a color value read from the application's resources, so
            // LazGlobal.application must be set before the first bubble style is asked for.
            return LazGlobal.application.getResources().getColor(R.color.msg_white);
        }

        @Override
        public Drawable getLeftBubbleDrawable() {
            return LazGlobal.application.getResources().getDrawable(R.drawable.chatfrom_bg);
        }

        @Override
        public Drawable getRightBubbleDrawable() {
            return LazGlobal.application.getResources().getDrawable(R.drawable.chatto_bg);
        }
    }

    /** Opens the URL with whatever the app offers for it. */
    private static final class DefaultChatLauncher implements ChatLauncher {
        @Override
        public void launch(Activity activity, String url) {
            if (activity == null || TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Restricted to this app's own package, so the URL can only open one of the app's own
            // activities; with no match nothing opens.
            intent.setPackage(activity.getPackageName());
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // Nothing in the app handles this URL.
            }
        }
    }

    /** Answers a local path with its uploaded URL, through the registered uploader. */
    private static final class UploadQueryService implements MessageQueryService {
        @Override
        public void query(final String key, final QueryCallback callback) {
            // Looked up per query instead of held, so a requester registered after this service
            // was created is still used; without one the NoRequester default answers.
            AsyncRequester requester = getInstance().getComponent(AsyncRequester.class);
            requester.request(key, new AsyncRequester.RequestCallback() {
                @Override
                public void onSuccess(String url) {
                    // The local key goes back as the result and the uploaded URL as the value, so
                    // the caller can match the answer to its query.
                    callback.onResult(key, url);
                }

                @Override
                public void onError() {
                    callback.onError("UPLOAD_FAILED", "upload failed: " + key);
                }
            });
        }
    }

    private static final class NoRequester implements AsyncRequester {
        @Override
        public void request(String data, RequestCallback callback) {
            // Fails straight away, so while this default is in place each upload query reports
            // UPLOAD_FAILED.
            callback.onError();
        }
    }
}
