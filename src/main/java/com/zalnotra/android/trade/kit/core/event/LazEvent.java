package com.zalnotra.android.trade.kit.core.event;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zalnotra.android.trade.kit.event.Event2;

/**
 * 组件内部事件体类
 */
public final class LazEvent implements Event2 {

	/**
	 * Use {@link Builder} to help build a event instance.
	 */
	public final static class Builder {

		private Context context;
		private int type;
		private Object data;
		private Bundle bundle;

		private Builder() {

		}

		public static Builder of(int type, Context context) {
			Builder builder = new Builder();
			builder.context = context;
			builder.type = type;
			return builder;
		}

		/**
		 * Each call creates a new event from the builder's current values, so one builder can
		 * produce several events.
		 */
		public final LazEvent build() {
			return new LazEvent(context, type, data, bundle);
		}

		/**
		 * 设置附带的数据
		 *
		 * @param parcel
		 */
		public final Builder setBundle(@NonNull Bundle parcel) {
			this.bundle = parcel;
			return this;
		}

		/**
		 * 设置附带的实体数据
		 *
		 * @param data 实体数据
		 */
		public final Builder setData(@NonNull Object data) {
			this.data = data;
			return this;
		}

		/** Same as {@link #of}. */
		public static Builder obtain(int type, Context context) {
			return of(type, context);
		}

		/** Sets the component the event is about as its data. */
		public final Builder setComponent(Object component) {
			return setData(component);
		}
	}

	private Context context;
	private int type;
	private Object data;
	private Bundle bundle;

	/**
	 * Use {@link Builder} to create an event instance
	 */
	LazEvent(Context context, int type, Object data, Bundle bundle) {
		this.context = context;
		this.type = type;
		this.data = data;
		this.bundle = bundle;
	}

	/**
	 * The event code is the type given to Builder.of.
	 */
	@Override
	public final int getCode() {
		return type;
	}

	@Override
	public final Object getPayload() {
		return data;
	}

	public final Context getContext() {
		return context;
	}

	public final Bundle getBundle() {
		return bundle;
	}
}
