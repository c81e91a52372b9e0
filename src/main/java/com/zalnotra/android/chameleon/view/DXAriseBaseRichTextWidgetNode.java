/*
 * Renders an HTML attribute string as styled, clickable text in a FontTextView for a DinamicX
 * template node. Attribute setters fill plain fields, onClone copies them, and applyText turns
 * them into view state, both on render and on a throwaway view during measuring. Html.fromHtml
 * parses the text, with PhenixImageGetter loading inline images and URLTagHandler styling custom
 * rich tags when richTextMode is "1". In other modes processSpans restyles link and bold runs and
 * swaps link spans for ones that post UrlClickEvent. RichTextMovementMethod maps taps onto link
 * spans and writes touchConsumed, which RichFontTextView reads back to report whether it handled
 * the touch.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * Several inner classes are non-static because they read richTextMode or touchConsumed or call
 * postEvent on this node.
 */
public final class DXAriseBaseRichTextWidgetNode extends DXWidgetNode {
	
	/**
	 * 记录触摸是否被链接消费的TextView
	 */
	public final class RichFontTextView extends FontTextView {
		
		public RichFontTextView(Context context) {
			super(context);
		}
		
		/**
		 * Returns only whether a link span took the touch, not TextView's own result, so touches
		 * outside links are reported as unhandled and can reach parent views.
		 */
		@Override
		public final boolean onTouchEvent(MotionEvent motionEvent) {
			
			// Reset before dispatch because RichTextMovementMethod sets the flag to true during
			// super.onTouchEvent but never clears it.
			touchConsumed = false;
			super.onTouchEvent(motionEvent);
			
			return touchConsumed;
		}
	}
	
	/**
	 * Posted by both click span types, carrying the tapped link or image source URL to the node's
	 * event handlers.
	 */
	public static final class UrlClickEvent extends DXEvent {
		
		private final String url;
		
		public UrlClickEvent(String url) {
			super(3866247565638177280L);
			this.url = url;
		}
		
		public final String getUrl() {
			return url;
		}
	}
	
	private static final class PhenixImageGetter implements Html.ImageGetter {
		
		/**
		 * Static, so every getter shares it; holds up to 1024 URLs. A URL seen before gets its
		 * size before the bitmap arrives, which avoids a second layout pass.
		 */
		private final static LruCache<String, Rect> boundsCache = new LruCache<>(0x400);
		private final DXWidgetNode node;
		/**
		 * Overwritten on each getDrawable call, so the callback uses the local copy below rather
		 * than this field.
		 */
		private ImageDrawable drawable;
		
		PhenixImageGetter(DXWidgetNode node) {
			this.node = node;
		}
		
		@Override
		public final Drawable getDrawable(final String url) {
			
			drawable = new ImageDrawable();
			// Captured so each load callback fills the drawable it was created for, even if later
			// calls replace the field.
			final ImageDrawable target = drawable;
			final Rect b = boundsCache.get(url);
			final boolean hadBounds = null != b;
			if (null != b)
				drawable.setBounds(b);
			final com.taobao.phenix.intf.e_2 request = Phenix.instance().load(url);
			
			request.I(new com.taobao.phenix.intf.event.a_2() {
				@Override
				public final boolean onHappen(final PhenixEvent event) {
					
					final BitmapDrawable d = ((SuccPhenixEvent) event).getDrawable();
					target.bitmap = d.getBitmap();
					// With no cached size the placeholder kept empty bounds, so the real size is
					// set here and the node is asked to lay out again. Example: a 120x40 bitmap
					// gives bounds (0,0,120,40).
					if (!hadBounds) {
						final Rect b = new Rect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
						target.setBounds(b);
						// Keeps whatever size another request for the same URL has already stored.
						if (boundsCache.get(url) == null) {
							boundsCache.put(url, b);
						}
						if ((null != node)) {
							node.invalidateLayoutCache();
							node.setNeedLayout();
						}
					}
					return true;
				}
			});
			// The listener is attached before fetch, so a quick result still reaches it.
			request.fetch();
			
			return drawable;
		}
		
		public final class ImageDrawable extends BitmapDrawable {
			
			protected Bitmap bitmap;
			
			/**
			 * Draws nothing until the load callback sets bitmap; the bitmap is drawn unscaled at
			 * the canvas origin.
			 */
			@Override
			public final void draw(Canvas canvas) {
				if (bitmap != null)
					canvas.drawBitmap(bitmap, 0, 0, getPaint());
			}
		}
	}
	
	
	/**
	 * 内部类，URL的ClickableSpan
	 */
	private final class UrlClickSpan extends ClickableSpan {
		
		private final String url;
		
		public UrlClickSpan(String url) {
			this.url = url;
		}
		
		@Override
		public void onClick(View widget) {
			postEvent(new UrlClickEvent(url));
		}
	}
	
	/**
	 * Maps a weight name or number to a StyleSpan whose paint hooks also load the matching
	 * FontHelper2 typeface. Both measuring and drawing get the typeface, so line widths match what
	 * is drawn. Example: "600" or "demiBold" gives a BOLD span that loads style code 8. An empty
	 * string or an unknown value such as "-1" gives a plain NORMAL span.
	 */
	public static StyleSpan createFontSpan(Context context, String weight) {
		if(TextUtils.isEmpty(weight)) {
			return new StyleSpan(Typeface.NORMAL);
		}
		StyleSpan typefaceSpan = null;
		// The numeric cases 0–3 are what processSpans sends via String.valueOf of urlFontWeight or
		// boldFontWeight.
		switch (weight) {
			case "regular":
			case "0":
			case "400":
				typefaceSpan = new StyleSpan(Typeface.NORMAL) {
					@Override public void updateDrawState(final TextPaint ds) {
						super.updateDrawState(ds);
						ds.setTypeface(FontHelper2.loadTypeface(context, 0, null));
					}
					@Override public void updateMeasureState(final TextPaint ds) {
						super.updateMeasureState(ds);
						ds.setTypeface(FontHelper2.loadTypeface(context, 0, null));
					}
				};
				break;
			case "bold":
			case "3":
			case "700":
				typefaceSpan = new StyleSpan(Typeface.BOLD) {
					@Override public void updateDrawState(final TextPaint ds) {
						super.updateDrawState(ds);
						ds.setTypeface(FontHelper2.loadTypeface(context, 5, null));
					}
					@Override public void updateMeasureState(final TextPaint ds) {
						super.updateMeasureState(ds);
						ds.setTypeface(FontHelper2.loadTypeface(context, 5, null));
					}
				};
				break;
			case "demiBold":
			case "2":
			case "600":
				typefaceSpan = new StyleSpan(Typeface.BOLD) {
					@Override public void updateDrawState(final TextPaint ds) {
						super.updateDrawState(ds);
						ds.setTypeface(FontHelper2.loadTypeface(context, 8, null));
					}
					@Override public void updateMeasureState(final TextPaint ds) {
						super.updateMeasureState(ds);
						ds.setTypeface(FontHelper2.loadTypeface(context, 8, null));
					}
				};
				break;
			case "medium":
			case "1":
			case "500":
				typefaceSpan = new StyleSpan(Typeface.NORMAL) {
					@Override public void updateDrawState(final TextPaint ds) {
						super.updateDrawState(ds);
						ds.setTypeface(FontHelper2.loadTypeface(context, 7, null));
					}
					@Override public void updateMeasureState(final TextPaint ds) {
						super.updateMeasureState(ds);
						ds.setTypeface(FontHelper2.loadTypeface(context, 7, null));
					}
				};
				break;
			default:
				typefaceSpan = new StyleSpan(Typeface.NORMAL);
				break;
		}
		return typefaceSpan;
	}
	
	/**
	 * Handles the custom "rich" tag only when richTextMode is "1", plus img tags, while
	 * Html.fromHtml builds the Editable.
	 */
	private final class URLTagHandler implements Html.TagHandler {
		private Context context;

		/**
		 * Zero-width marker that records where an open rich tag began and its attributes until the
		 * closing tag is seen.
		 */
		class CustomStyleSpan{
			public int start;
			public int end;
			public HashMap<String, String> attrs = new HashMap<>();
		}
		@Override
		public final void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader reader) {
			if(TextUtils.equals(DXAriseBaseRichTextWidgetNode.RICH_TEXT_MODE_NEW, richTextMode) && TextUtils.equals("rich", tag)) {
				if (opening) {
					final int start = output.length();
					final CustomStyleSpan customStyleSpan = new CustomStyleSpan();
					customStyleSpan.start = start;
					HashMap<String, String> attrs = customStyleSpan.attrs;
					//初始化attrs
					try {
						// Reads the attributes of the element being opened from the reader's
						// private fields. Any failure is swallowed and leaves attrs empty, so the
						// tag then adds no styling.
						Field f = reader.getClass().getDeclaredField("theNewElement");
						f.setAccessible(true);
						Object element = f.get(reader);
						Field theAtts = element.getClass().getDeclaredField("theAtts");
						theAtts.setAccessible(true);
						Object o = theAtts.get(element);
						Field data = o.getClass().getDeclaredField("data");
						data.setAccessible(true);
						String[] ss = (String[]) data.get(o);
						Field len = o.getClass().getDeclaredField("length");
						len.setAccessible(true);
						int length = (int) len.get(o);
						// Attributes are stored five strings apiece, with the name at offset 1 and
						// the value at offset 4. Example: with two attributes it reads ss[1],
						// ss[4], ss[6] and ss[9].
						for (int i = 0; i < length; i++) {
							final String name = ss[i * 5 + 1];
							final String value = ss[i * 5 + 4];
							attrs.put(name, value);
						}
					}catch (Exception e){

					}
					// SPAN_MARK_MARK keeps the zero-width marker at the start offset while text is
					// appended after it.
					output.setSpan(customStyleSpan, start, start, Spannable.SPAN_MARK_MARK);
				} else {
					// Takes the most recently added marker, so nested rich tags close innermost
					// first.
					final CustomStyleSpan openSpan = getLast(output, CustomStyleSpan.class);
					if (null != openSpan) {
						output.removeSpan(openSpan);
						openSpan.end = output.length();
						//解析style标签中style的属性,设置css属性
						String style = openSpan.attrs.get("style");
						// An empty or missing style, or a tag that enclosed no text, adds no
						// spans.
						if(!TextUtils.isEmpty(style) && openSpan.start != openSpan.end) {
							// Example: "color:#ff0000; font-size:24" splits into two declarations,
							// and each is then split on ':' into a key and a value.
							String[] cssSets = style.trim().split(";");
							for(String cssSet: cssSets) {
								try {
									if(TextUtils.isEmpty(cssSet)) {
										continue;
									}
									String[] cssSetAttr = cssSet.trim().split(":");
									// A declaration with more than one colon, such as "a:b:c", has
									// three parts and is skipped.
									if(cssSetAttr.length != 2) {
										continue;
									}
									String key = cssSetAttr[0];
									String value = cssSetAttr[1];
									if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
										continue;
									}
									key = key.trim();
									value = value.trim();
									CharacterStyle span = null;
									if("color".equalsIgnoreCase(key)) {
										span = new ForegroundColorSpan(Color.parseColor(value));
									}else if ("font-size".equalsIgnoreCase(key)) {
											// The parsed size is halved before conversion.
											// Example: "font-size:24" passes 12.
											span = new AbsoluteSizeSpan(android.taobao.windvane.util.d_2.d(Float.parseFloat(value)/2));
									}else if ("font-weight".equalsIgnoreCase(key)) {
										// Added directly rather than through span because it is a
										// StyleSpan. An unknown weight value falls back to a plain
										// NORMAL span.
										output.setSpan(createFontSpan(context, value), openSpan.start, openSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									if (span != null) {
										output.setSpan(span, openSpan.start, openSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
								}catch (Throwable t) {
									com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("URLTagHandler", null, t);
								}
							}
						}
					}
				}
			}
			// Runs without an opening check. It takes the ImageSpan on the last character and
			// overlays a UrlClickSpan with its source, so tapping the image posts that source URL.
			if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
				int len = output.length();
				String ss = output.getSpans(len - 1, len,
						ImageSpan.class)[0].getSource();//获取该图片的source地址，该属性返回图片的地址
				output.setSpan(new UrlClickSpan(ss), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		URLTagHandler(Context context) {
			this.context = context;
		}
		
		/**
		 * Relies on getSpans returning spans in insertion order, so the last element is the
		 * newest.
		 */
		private <T> T getLast(Editable text, Class<T> kind) {
			/* This knows that the last returned object from getSpans()
		       will be the most recently added. */
			final T[] objs = text.getSpans(0, text.length(), kind);
			if (objs.length == 0) {
				return null;
			} else {
				return objs[objs.length - 1];
			}
		}
	}
	
	
	/**
	 * 内部类，Movement
	 */
	private final class RichTextMovementMethod extends BaseMovementMethod {
		/**
		 * TextView calls this when its text is set, so links are restyled each time text is
		 * assigned to a view that has this method.
		 */
		@Override
		public final void initialize(final TextView widget, final Spannable text) {
			super.initialize(widget, text);
			processSpans(text);
		}
		
		/**
		 * Handles only DOWN and UP. Both consume the touch when they land on a link, but only UP
		 * fires the click, so a press and release on a link counts as one click.
		 */
		@Override
		public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				
				// Converts view coordinates to layout coordinates. Example: x 50 with left padding
				// 10 and scrollX 0 gives 40, which is then mapped to a line and a character
				// offset.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				
				x += widget.getScrollX();
				y += widget.getScrollY();
				
				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				
				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
				
				// When several clickable spans cover the offset, only the first returned is
				// clicked.
				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					}
					
					touchConsumed = true;
					return true;
				}
			}
			
			return super.onTouchEvent(widget, buffer, event);
		}
	}
	
	/**
	 * Mode "1" turns on URLTagHandler's rich tags and makes processSpans do nothing. Any other
	 * value, including the default "0", keeps the link and bold restyling.
	 */
	private static final String RICH_TEXT_MODE_NEW = "1";
	
	/**
	 * text的url的颜色
	 */
	private static final long DX_BASERICHTEXT_URLTEXTCOLOR = 3936134037498504207L;
	
	/**
	 * text的url的字体大小
	 */
	private static final long DX_BASERICHTEXT_URLTEXTSIZE = 3094220018698602410L;
	
	/**
	 * text的url的字体样式
	 */
	private static final long DX_BASERICHTEXT_URLFONTWEIGHT = 4265157897329173369L;
	
	/**
	 * text的bold的颜色
	 */
	private static final long DX_BASERICHTEXT_BOLDCOLOR = 8849683061536993552L;
	/**
	 * text的bold的字号
	 */
	private static final long DX_BASERICHTEXT_BOLDTEXTSIZE = 6588660066064978347L;
	/**
	 * text的bold的样式
	 */
	private static final long DX_BASERICHTEXT_BOLDFONTWEIGHT = -4635500248872061574L;

	/**
	 * text的省略号的模式
	 */
	private static final long DX_BASERICHTEXT_ELLIPSIZEMODE = 1650157837879951391L;
	
	/**
	 * 最多的行数
	 */
	private static final long DX_BASERICHTEXT_MAXLINES = 4685059187929305417L;
	
	/**
	 * text的话
	 */
	private static final long DX_BASERICHTEXT_TEXT = 38178040921L;
	
	/**
	 * text的字体颜色
	 */
	private static final long DX_BASERICHTEXT_TEXTCOLOR = 5737767606580872653L;
	
	/**
	 * text的gravity
	 */
	private static final long DX_BASERICHTEXT_GRAVITY = -1564827143683948874L;
	
	/**
	 * text的字体大小
	 */
	private static final long DX_BASERICHTEXT_TEXTSIZE = 6751005219504497256L;
	
	/**
	 * text的字体样式
	 */
	private static final long DX_BASERICHTEXT_TEXTSTYLE = -6445575353029347273L;
	
	/**
	 * LINKENABLED
	 */
	private static final long DX_BASERICHTEXT_LINKENABLED = 1701162051910356306L;
	
	/**
	 * FALLBACKTEXT
	 */
	private static final long DX_BASERICHTEXT_FALLBACKTEXT = -6243438449954077007L;
	
	/**
	 * richTextMode
	 */
	private static final long DX_BASERICHTEXT_RICHTEXTMODE = -3944673804585636937L;

	/**
	 * text的url的颜色
	 */
	private int urlColor = 0;
	/**
	 * text的url的字体大小
	 */
	private int urlTextSize;
	/**
	 * text的url的字体样式(real fontWeight value) {0, 1, 2, 3}
	 */
	private int urlFontWeight = 0;
	/**
	 * text的bold的颜色
	 */
	private int boldColor = 0;
	/**
	 * text的bold的字体大小
	 */
	private int boldTextSize;
	/**
	 * text的bold的字体样式(real fontWeight value) {0, 1, 2, 3}
	 */
	private int boldFontWeight = 0;
	
	/**
	 * text的省略号的模式
	 */
	private int ellipsizeMode = 0;
	/**
	 * 最大显示的行数
	 */
	private int maxLines = 0;
	
	/**
	 * text
	 */
	private String text = null;
	
	/**
	 * textColor
	 */
	private int textColor = 0;
	
	/**
	 * text的gravity，水平居左
	 */
	private int gravity = 0;
	
	/**
	 * text的字号
	 */
	private int textSize;
	/**
	 * text的字体样式
	 */
	private int fontStyle = 0;
	
	/**
	 * 在span的onClick方法里需要通过外层的onTouch设置为true
	 */
	private boolean touchConsumed = false;
	/*
	1701162051910356306 -- LINKENABLED，1 true  0 false
	 */
	/**
	 * linksEnabled
	 */
	private boolean linksEnabled = true;
	
	/**
	 * 容灾text
	 */
	private String fallbackText;
	
	/**
	 * richTextMode   	"0"老字段  "1" 新字段
	 */
	private String richTextMode = "0";
	
	
	/**
	 * Pushes every stored attribute onto the given view. It is used for both the rendered view and
	 * the measuring copy, so measured size matches what is drawn.
	 */
	private void applyText(final FontTextView fontTextView) {
		
		if (null == fontTextView) return;
		
		// Writes the fallback into text itself, so later calls and onMeasure's empty check see the
		// fallback value.
		if (TextUtils.isEmpty(text)) {
			//text为空，使用fallbackText
			text = fallbackText;
		}
		
		if (TextUtils.isEmpty(text)) return;

		// Only in mode "1", and only for text starting with '<', is the text passed through this
		// builder step. The result replaces the text field, so the step runs again on each later
		// call.
		if (TextUtils.equals(RICH_TEXT_MODE_NEW, richTextMode) && text.startsWith("<")) {
			text = com.ali.ha.fulltrace.a_2.a("").append(text).toString();
		}

		// A new image getter and tag handler are made on every call; the handler uses the view's
		// context for font loading.
		fontTextView.setText(Html.fromHtml(text, new PhenixImageGetter(this), new URLTagHandler(fontTextView.getContext())));
		fontTextView.setTextColor(textColor);
		// textSize is taken as pixels, not sp.
		fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		//最大行数
		final int m = maxLines;
		// Zero or negative keeps the view's current line limit.
		if (m > 0)//默认不设置
			fontTextView.setMaxLines(m);
		
		//gravity
		final int g = gravity, d = getDirection();
		// When getDirection() returns 1, values 0 and 2 swap sides. Example: gravity 0 with
		// direction 1 gives RIGHT|CENTER_VERTICAL. Values other than 0–2 give vertical centering
		// only.
		if (d == 1) {
			if (g == 0)
				fontTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			else if (g == 1)
				fontTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			else if (g == 2)
				fontTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			else
				fontTextView.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			if (g == 0)
				fontTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			else if (g == 1)
				fontTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			else if (g == 2)
				fontTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			else
				fontTextView.setGravity(Gravity.CENTER_VERTICAL);
		}
		
		//省略模式
		final int em = ellipsizeMode;
		// Values outside 0–3 leave the view's current ellipsize setting unchanged.
		switch (em) {
			case 0:
				fontTextView.setEllipsize(null);
				break;
			case 0x1:
				fontTextView.setEllipsize(TextUtils.TruncateAt.START);
				break;
			case 0x2:
				fontTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				break;
			case 0x3:
				fontTextView.setEllipsize(TextUtils.TruncateAt.END);
				break;
		}
		
		//字体
		switch (fontStyle)//1 medium /2 demibold/3 bold/0 normal
		{
			case 1:
				fontTextView.setTypeface(FontHelper2.loadTypeface(fontTextView.getContext(), 7, null));
				break;
			case 2:
				fontTextView.setTypeface(FontHelper2.loadTypeface(fontTextView.getContext(), 8, null));
				break;
			case 3:
				fontTextView.setTypeface(FontHelper2.loadTypeface(fontTextView.getContext(), 5, null));
				break;
			case 0:
				fontTextView.setTypeface(FontHelper2.loadTypeface(fontTextView.getContext(), 0, null));
		}
		
		// onCreateView sets no movement method when links are off, so initialize never restyles
		// the spans; processSpans is run here on a spannable copy instead.
		if (!linksEnabled) {
			Spannable spannable = new SpannableString(fontTextView.getText());
			final String urlStr = spannable.toString();
			processSpans(spannable);
			fontTextView.setText(spannable);
		}
	}
	
	
	/**
	 * Restyles the spans Html.fromHtml produced. Each URLSpan becomes a clickable span that posts
	 * UrlClickEvent, with url color, pixel size and weight spans over the same range. Each BOLD
	 * StyleSpan gets bold color, size and weight spans.
	 */
	public final void processSpans(final Spannable spannable) {
		
		if (TextUtils.equals(RICH_TEXT_MODE_NEW, richTextMode)) {
			return;
		}
		
		URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
		
		if (spans != null && spans.length > 0) {
			for (final URLSpan span : spans) {
				if (span != null) {
					// Start, end and flags are read from the original span before it is removed at
					// the end, because a detached span no longer reports a range.
					String url = span.getURL();
					// 重新设置点击事件
					spannable.setSpan(new AriseBaseDragonNavSpan(url), spannable.getSpanStart(span), spannable.getSpanEnd(span), spannable.getSpanFlags(span));
					
					// 设置url颜色
					spannable.setSpan(new ForegroundColorSpan(urlColor), spannable.getSpanStart(span), spannable.getSpanEnd(span), spannable.getSpanFlags(span));
					
					// 设置url大小
					spannable.setSpan(new AbsoluteSizeSpan(urlTextSize, false), spannable.getSpanStart(span), spannable.getSpanEnd(span), spannable.getSpanFlags(span));
					
					// 设置url字体
					StyleSpan af = null;
					// urlFontWeight 0–3 becomes "0"–"3", which createFontSpan maps to regular,
					// medium, demiBold and bold. On an exception the "-1" value yields a plain
					// NORMAL span.
					try {
						af = createFontSpan(getDXRuntimeContext().getContext(), String.valueOf(urlFontWeight));
					} catch (Throwable t) {
						af = createFontSpan(getDXRuntimeContext().getContext(), "-1");
						com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(TAG, null, t);
					}
					spannable.setSpan(af, spannable.getSpanStart(span), spannable.getSpanEnd(span), spannable.getSpanFlags(span));
					
					// 去掉原URLSpan的点击事件
					spannable.removeSpan(span);
				}
			}
		}
		
		// Collected after the URL pass, so BOLD spans that pass added for url weights 2 or 3 are
		// matched here as well.
		StyleSpan[] tagSpans = spannable.getSpans(0, spannable.length(), StyleSpan.class);
		if (tagSpans != null && tagSpans.length > 0) {
			for (final StyleSpan span : tagSpans) {
				if (span != null && span.getStyle() == Typeface.BOLD) {
					// 设置bold颜色
					spannable.setSpan(new ForegroundColorSpan(boldColor), spannable.getSpanStart(span), spannable.getSpanEnd(span), spannable.getSpanFlags(span));
					
					// 设置bold大小
					spannable.setSpan(new AbsoluteSizeSpan(boldTextSize, false), spannable.getSpanStart(span), spannable.getSpanEnd(span), spannable.getSpanFlags(span));
					
					// 设置bold字体
					StyleSpan af = null;
					try {
						af = createFontSpan(getDXRuntimeContext().getContext(), String.valueOf(boldFontWeight));
					} catch (Throwable t) {
						af = createFontSpan(getDXRuntimeContext().getContext(), "-1");
						com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(TAG, null, t);
					}
					spannable.setSpan(af, spannable.getSpanStart(span), spannable.getSpanEnd(span), spannable.getSpanFlags(span));
				}
			}
		}
	}
	
	/**
	 * build
	 */
	public final static class NodeBuilder implements com.taobao.android.dinamicx.widget.z_2 {
		/**
		 * Each call makes a new node with default attribute values.
		 */
		@Override
		public final DXWidgetNode build(final Object tag) {
			return new DXAriseBaseRichTextWidgetNode();
		}
	}
	
	// 内部类，span
	private class AriseBaseDragonNavSpan extends URLSpan {
		AriseBaseDragonNavSpan(String url) {
			super(url);
		}
		
		@Override
		public void onClick(View widget) {
			postEvent(new UrlClickEvent(getURL()));
		}
	}
	
	@Override
	public final DXWidgetNode build(final Object tag) {
		return new DXAriseBaseRichTextWidgetNode();
	}
	
	/**
	 * The attributes listed here default to 0. The size, gravity and link attributes fall through
	 * to the base class.
	 */
	@Override
	public final int getDefaultValueForIntAttr(final long name) {
		if (name == DX_BASERICHTEXT_URLTEXTCOLOR) {
			return 0;
		}
		if (name == DX_BASERICHTEXT_URLFONTWEIGHT) {
			return 0;
		}
		
		if (name == DX_BASERICHTEXT_BOLDCOLOR) {
			return 0;
		}
		if (name == DX_BASERICHTEXT_BOLDFONTWEIGHT) {
			return 0;
		}
		
		if (name == DX_BASERICHTEXT_ELLIPSIZEMODE) {
			return 0;
		}
		if (name == DX_BASERICHTEXT_MAXLINES) {
			return 0;
		}
		if (name == DX_BASERICHTEXT_TEXTCOLOR) {
			return 0;
		}
		if (name == DX_BASERICHTEXT_TEXTSTYLE) {
			return 0;
		}
		return super.getDefaultValueForIntAttr(name);
	}
	
	@Override
	public final String getDefaultValueForStringAttr(final long name) {
		// Matches the field's own default "0", so an unset mode keeps the link and bold restyling.
		if (name == DX_BASERICHTEXT_RICHTEXTMODE) {
			return "0";
		}
		return super.getDefaultValueForStringAttr(name);
	}
	
	@Override
	protected final void onBindEvent(final Context context, final View view, final long name) {
		
		super.onBindEvent(context, view, name);
	}
	
	/**
	 * Copies every attribute field but not touchConsumed, which belongs to a live touch. A node of
	 * another type is ignored, and super is not called for it.
	 */
	@Override
	public final void onClone(final DXWidgetNode widgetNode, final boolean recursive) {
		if (null == widgetNode || !(widgetNode instanceof DXAriseBaseRichTextWidgetNode)) return;
		
		super.onClone(widgetNode, recursive);
		final DXAriseBaseRichTextWidgetNode node = (DXAriseBaseRichTextWidgetNode) widgetNode;
		
		urlColor = node.urlColor;
		urlTextSize = node.urlTextSize;
		urlFontWeight = node.urlFontWeight;
		
		boldColor = node.boldColor;
		boldTextSize = node.boldTextSize;
		boldFontWeight = node.boldFontWeight;
		
		ellipsizeMode = node.ellipsizeMode;
		maxLines = node.maxLines;
		text = node.text;
		textColor = node.textColor;
		gravity = node.gravity;
		textSize = node.textSize;
		fontStyle = node.fontStyle;
		linksEnabled = node.linksEnabled;
		fallbackText = node.fallbackText;
		richTextMode = node.richTextMode;
	}
	
	/**
	 * The movement method is fixed when the view is created, so changing linksEnabled later does
	 * not add or remove tap handling on an existing view.
	 */
	@Override
	protected final View onCreateView(final Context context) {
		
		FontTextView fontTextView = new RichFontTextView(context);

		if (linksEnabled) {
			fontTextView.setMovementMethod(new RichTextMovementMethod());
		}
		
		return fontTextView;
	}
	
	
	@Override
	protected final void onMeasure(final int width, final int height) {
		
		int widthMeasureMode;
		int heightMeasureMode;
		
		widthMeasureMode = View.MeasureSpec.getMode(width);
		heightMeasureMode = View.MeasureSpec.getMode(height);
		// With both sizes exact, no text layout is needed, so the specs are used as given.
		if (widthMeasureMode == View.MeasureSpec.EXACTLY && heightMeasureMode == View.MeasureSpec.EXACTLY) {
			setMeasuredDimension(width, height);
			return;
		}
		
		// A throwaway view is laid out with the same attributes because the node must report a
		// size before its real view exists.
		FontTextView fontTextView = new FontTextView(getDXRuntimeContext().getContext());

		fontTextView.setMovementMethod(new RichTextMovementMethod());
		
		applyText(fontTextView);
		
		int measuredSpecWidth = 0;
		int measuredSpecHeight = 0;
		
		fontTextView.measure(width, height);

		// The layout height is compared with -2, which the comment marks as WRAP_CONTENT. If
		// applyText's fallback step also left text empty, height is forced to 0 so an empty node
		// takes no vertical space.
		if (TextUtils.isEmpty(text) && getLayoutHeight() == -2) {
			//如果没有text，且高度是WRAP_CONTENT，将高度置为0，防止出现空白
			measuredSpecWidth = fontTextView.getMeasuredWidthAndState();
			measuredSpecHeight = 0;
		}else {
			measuredSpecWidth = fontTextView.getMeasuredWidthAndState();
			measuredSpecHeight = fontTextView.getMeasuredHeightAndState();
		}
		setMeasuredDimension(measuredSpecWidth, measuredSpecHeight);
	}
	
	/**
	 * Text is applied before super, so base-class rendering runs on a view that already holds its
	 * content.
	 */
	@Override
	protected final void onRenderView(final Context context, final View view) {

		if (view instanceof FontTextView) {
			final FontTextView textView = (FontTextView) view;
			applyText(textView);
		}
		super.onRenderView(context, view);
	}
	
	/**
	 * int属性
	 */
	@Override
	protected final void onSetIntAttribute(final long attrId, final int value) {
		
		if (attrId == DX_BASERICHTEXT_URLTEXTCOLOR) {
			urlColor = value;
		} else if (attrId == DX_BASERICHTEXT_URLTEXTSIZE) {
			urlTextSize = value;
		} else if (attrId == DX_BASERICHTEXT_URLFONTWEIGHT) {
			urlFontWeight = value;
		} else if (attrId == DX_BASERICHTEXT_BOLDCOLOR) {
			boldColor = value;
		} else if (attrId == DX_BASERICHTEXT_BOLDTEXTSIZE) {
			boldTextSize = value;
		} else if (attrId == DX_BASERICHTEXT_BOLDFONTWEIGHT) {
			boldFontWeight = value;
		} else if (attrId == DX_BASERICHTEXT_ELLIPSIZEMODE) {
			ellipsizeMode = value;
		} else if (attrId == DX_BASERICHTEXT_MAXLINES) {
			maxLines = value;
		} else if (attrId == DX_BASERICHTEXT_TEXTCOLOR) {
			textColor = value;
		} else if (attrId == DX_BASERICHTEXT_GRAVITY) {
			gravity = value;
		} else if (attrId == DX_BASERICHTEXT_TEXTSIZE) {
			textSize = value;
		} else if (attrId == DX_BASERICHTEXT_TEXTSTYLE) {
			fontStyle = value;
		} else if (attrId == DX_BASERICHTEXT_LINKENABLED) {
			// Only 1 enables links. Example: 0 or 2 both set false.
			linksEnabled = (0x1 == value) ? true : false;//0--false  1--true
		} else if (attrId == 8880781093755095861l) {
			//忽略该属性
		} else if (attrId == 9636910344961770L) {
			//忽略该属性
		} else {
			// Attributes not handled here, apart from the two ignored ids, go to the base class.
			super.onSetIntAttribute(attrId, value);
		}
	}
	
	/**
	 * string属性
	 */
	@Override
	protected final void onSetStringAttribute(final long attrId, final String value) {
		
		if (attrId == DX_BASERICHTEXT_FALLBACKTEXT) {
			fallbackText = value;
		} else if (attrId == DX_BASERICHTEXT_TEXT) {
			text = value;
        } else if (attrId == DX_BASERICHTEXT_RICHTEXTMODE) {
			richTextMode = value;
		} else {
			super.onSetStringAttribute(attrId, value);
		}
	}
	
	/**
	 * Passed along with throwables caught in processSpans when building the weight span fails.
	 */
	private static final String TAG = "RichFontTextView";
}
