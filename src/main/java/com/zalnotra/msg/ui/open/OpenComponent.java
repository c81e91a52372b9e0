package com.zalnotra.msg.ui.open;

/**
 * Marker of a component that the host app can supply to the message UI through
 * {@link ComponentRegistry}.
 */
public interface OpenComponent {
}
