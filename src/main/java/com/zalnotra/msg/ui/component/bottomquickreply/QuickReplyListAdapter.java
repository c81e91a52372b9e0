/*
 * Binds a list of reply strings to RecyclerView rows, each row being a single text view. It uses
 * the list object passed to the constructor, so changes to that list show up after the owner calls
 * a notify method. Row clicks go through ReplyItemClickListener, which looks up the text at the
 * bound position and hands it to the listener set with setItemClickListener.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyListAdapter extends RecyclerView.Adapter {

	private Context context;

	List<String> items;
	OnItemClickListener itemClickListener;

	public QuickReplyListAdapter(Context context,ArrayList items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getItemCount(){
		return this.items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		QuickReplyViewHolder quickReplyViewHolder = (QuickReplyViewHolder) viewHolder;
		quickReplyViewHolder.textView.setText(items.get(i));
		// A new listener is created on each bind, so a recycled row reports the position it was
		// last bound to.
		quickReplyViewHolder.textView.setOnClickListener( new ReplyItemClickListener(this,i));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup containerView,
															int viewType) {
		View contntView = LayoutInflater.from(context).inflate(R.layout.chatting_activity_quick_reply_list_item, containerView,false);
		return new QuickReplyViewHolder(contntView);
	}

	public interface OnItemClickListener{
		public void onItemClick(String replyResult);
	}

	public void setItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}

	final class QuickReplyViewHolder extends RecyclerView.ViewHolder {
		TextView textView;

		public QuickReplyViewHolder(View contntView) {
			super(contntView);
			this.textView = (TextView)contntView.findViewById(R.id.tv_content);
		}
	}
}
