/*
 * Wraps an Android MediaPlayer in a state machine whose numeric states are listed on the state
 * field. Callers on the handler's thread set target flags (realize, play), the surface or a
 * source, and each change runs transition(), which steps states until none changes and then posts
 * one state-change message that handleMessage dispatches. MediaPlayer callbacks (prepared,
 * completion, seek complete) feed the same transition() path. Seeks asked for in a non-seekable
 * state are held and issued once a seekable state is reached. While playing, progress is polled
 * every 16 ms, and an optional SeekingTimeEditor can turn a polled position into a seek.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.alibaba.poplayerconsole.lib.PopLayerConsole;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.taopai.util.ThreadChecks;
import com.taobao.tixel.android.media.MediaSource;
import com.taobao.tixel.android.media.MediaSources;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final
class SimpleMediaPlayer extends MediaPlayer2
	implements
	Handler.Callback,
	MediaPlayer.OnPreparedListener,
	MediaPlayer.OnCompletionListener,
	MediaPlayer.OnSeekCompleteListener,
	MediaPlayer.OnBufferingUpdateListener,
	MediaPlayer.OnInfoListener,
	MediaPlayer.OnErrorListener
{
	/**
	 * current state:
	 * 0 constructed, 1 source set, 2 preparing, 3 prepared, 4 paused,
	 * 5 playing, 6 stopped, 7 completed, 8 closed, 9 error
	 */
	private int state = 0;

	/**
	 * Handed to the MediaPlayer when transition() runs in state 0; while null, setPlayerSource
	 * fails and the state stays 0.
	 */
	private MediaSource source;

	/**
	 * playback rate (speed)
	 */
	private float playbackRate = 1.0f;

	private float volume = 1.0f;

	private boolean mute = false;

	/**
	 * Read only in onCompletion: when true, playback restarts instead of moving to completed.
	 */
	private boolean loop;

	/**
	 * When true, prepare() refuses to run until a surface has been set.
	 */
	private boolean videoMode;

	private Surface surface;

	/**
	 * Set when a surface arrives during preparing (state 2); onPrepared then applies it and clears
	 * the flag.
	 */
	private boolean surfacePending;

	/**
	 * bit 1: target realized, bit 2: target playing
	 */
	private int targetFlags = 0;

	/**
	 * pending seek request, if not in seek-able state
	 */
	private int pendingSeekPosition = Integer.MIN_VALUE;

	/**
	 * current seek target
	 */
	private int seekTarget = Integer.MIN_VALUE;

	/**
	 * Progress is dispatched only when the polled position differs from this value.
	 */
	private int lastPosition = Integer.MIN_VALUE;

	/**
	 * Built lazily from playbackRate; setPlaybackRate nulls it so the next apply rebuilds it with
	 * the new speed.
	 */
	private PlaybackParams playbackParams;

	private SeekingTimeEditor timeEditor;

	private final MediaPlayer player;

	/**
	 * Bound to the constructing thread's looper; checkHandlerThread requires public mutators to
	 * run on that thread, and close() sets this to null, which is what isClosed() tests.
	 */
	private Handler handler = new Handler(this);

	public SimpleMediaPlayer()
	{
		super();
		player = new MediaPlayer();

		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnInfoListener(this);
		player.setOnErrorListener(this);
	}

	/**
	 * Does nothing once closed, so late calls from any thread return quietly instead of throwing.
	 */
	private void checkHandlerThread()
	{
		if (isClosed())
		{
			return ;
		}

		if (! ThreadChecks.isOnHandlerThread(handler))
		{
			throw new CalledFromWrongThreadException();
		}
	}

	/**
	 * True only when every requested bit is set: with flags 1, a request of 3 gives (1 & 3) = 1,
	 * not 3, so false.
	 */
	private boolean hasTargetFlags(int request)
	{
		return request == (targetFlags & request);
	}

	static
	final boolean isSeekableState(int state)
	{
		switch (state)
		{
			case 3:
			case 4:
			case 5:
			case 7:
				return true;
			default:
				return  false;
		}
	}

	/**
	 * Steps from desiredState until a case leaves it unchanged, then commits and reports only the
	 * final state. Example with flags 3: onPrepared calls transition(3), case 3 starts the player
	 * giving 5, case 5 keeps 5, so one message (new 5, old 2) is posted and state 3 is never
	 * reported. States 2, 8 and 9 have no case and so always end the loop.
	 */
	private void transition(int desiredState)
	{
		while (true)
		{
			int nextState = desiredState;

			if (isClosed())
			{
				new Exception();
			}
			else
			{
				// A held seek is issued as soon as the loop reaches a seekable state, before that
				// state's action, so playback starts from the requested position.
				if (pendingSeekPosition != Integer.MIN_VALUE && isSeekableState(desiredState))
				{
					seekMediaPlayer(pendingSeekPosition);
					pendingSeekPosition = Integer.MIN_VALUE;
				}

				switch (desiredState)
				{
					// constructed: set the data source
					case 0:
					{
						if (setPlayerSource())
						{
							nextState = 1;
						}

						break;
					}

					// source set or stopped: prepare if realization is requested
					case 1:
					// Stopped re-enters preparation the same way, because MediaPlayer needs
					// prepareAsync again after stop().
					case 6:
					{
						if (hasTargetFlags(1) && prepare())
						{
							nextState = 2;
						}

						break;
					}

					// prepared, paused or completed
					case 3:
					case 4:
					case 7:
					{
						// Dropping the realize flag stops the player even from prepared, paused or
						// completed; without the play flag these states otherwise stay put.
						if (! hasTargetFlags(1))
						{
							if (stopPlayer())
							{
								nextState = 6;
							}
						}
						else if (hasTargetFlags(2))
						{
							if (startPlayer())
							{
								nextState = 5;
							}
							else
							{
								nextState = 9;
							}
						}

						break;
					}

					// playing
					case 5:
					{
						if (! hasTargetFlags(1))
						{
							if (stopPlayer())
							{
								nextState = 6;
							}
						}
						else if (! hasTargetFlags(2))
						{
							boolean paused;
							try
							{
								String.format(
									"%x: pause()",
									System.identityHashCode(this)
								);
								player.pause();
								paused = true;
							}
							catch (Exception e)
							{
								dispatchError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, e);
								paused = false;
							}

							if (paused)
							{
								nextState = 4;
							}
							else
							{
								nextState = 9;
							}
						}

						break;
					}
				}
			}

			if (nextState == desiredState)
			{
				break;
			}
			else
			{
				String.format(
						"doTransition %d -> %d",
					desiredState,
					nextState
				);
				desiredState = nextState;
			}
		}

		// Reports the change on the handler as arg1 = new state, arg2 = old state; nothing is
		// posted if the loop ended where it began.
		int oldState = state;
		if (oldState == desiredState)
		{
			return ;
		}

		if (oldState != desiredState)
		{
			state = desiredState;
			handler.obtainMessage(1, desiredState, oldState).sendToTarget();
		}
	}

	private boolean isClosed()
	{
		return null == handler;
	}

	private void applyPlaybackParams()
	{
		// MediaPlayer#setPlaybackParams() is supported since API 23.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
		{
			return ;
		}

		if (null == playbackParams)
		{
			playbackParams = new PlaybackParams();
			playbackParams.setSpeed(playbackRate);
		}

		try
		{
			String.format(
				"%x: setPlaybackParams()",
				System.identityHashCode(this)
			);
			player.setPlaybackParams(playbackParams);
		}
		catch (Throwable e)
		{
			// NOP
		}
	}

	private void applySurface(@Nullable Surface surface)
	{
		try
		{
			String.format(
				"%x: setSurface(%s)",
				System.identityHashCode(this),
				Objects.toString(surface)
			);
			player.setSurface(surface);
		}
		catch (Throwable e)
		{
			// NOP
		}
	}

	private void applyVolume()
	{
		// Mute overrides the stored volume without changing it, so unmuting restores the previous
		// gain.
		float effectiveVolume = mute ? 0 : volume;

		try
		{
			String.format(
				"%x: setVolume(%.2f, %.2f)",
				System.identityHashCode(this),
				effectiveVolume,
				effectiveVolume
			);
			player.setVolume(effectiveVolume, effectiveVolume);
		}
		catch (Throwable e)
		{
			// NOP
		}
	}

	/**
	 * set data source
	 */
	private boolean setPlayerSource()
	{
		boolean ok = false;

		if (null != source)
		{
			try
			{
				String.format(
					"%x: setSource()",
					System.identityHashCode(this)
				);
				MediaSources.setPlayerSource(player, source);
				ok = true;
			}
			catch (Exception e)
			{
				dispatchError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, e);
			}
		}

		return ok;
	}

	/**
	 * Returns false, leaving the state at 1 or 6, when video mode has no surface; setSurface later
	 * re-runs transition() so preparation can go on. Playback params and surface are applied
	 * before prepareAsync so they hold from the first frame.
	 */
	private boolean prepare()
	{
		if (videoMode)
		{
			if (null == surface)
			{
				String.format(
					"%x: doPrepare: no surface",
					System.identityHashCode(this)
				);

				return false;
			}
		}

		applyPlaybackParams();
		applySurface(surface);

		try
		{
			String.format(
				"%x: prepareAsync()",
				System.identityHashCode(this)
			);
			player.prepareAsync();
		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	private void seekMediaPlayer(int position)
	{
		try
		{
			String.format(
				"%x: seekTo(%d)",
				System.identityHashCode(this),
				position
			);
			player.seekTo(position);
		}
		catch (Exception e)
		{
			// NOP
		}
	}

	/**
	 * reset() drops the old native state, then transition(0) sets the new source and, if
	 * realization is still requested, goes on straight into preparing, because the target flags
	 * are kept.
	 */
	private void resetWithSource(MediaSource source)
	{
		checkHandlerThread();
		if (isClosed())
		{
			return ;
		}
		this.source = source;

		try
		{
			String.format(
				"%x: reset()",
				System.identityHashCode(this)
			);
			player.reset();
		}
		catch (Exception e)
		{
			// NOP
		}

		transition(0);
	}

	private boolean startPlayer()
	{
		applyVolume();

		try
		{
			String.format(
				"%x: start()",
				System.identityHashCode(this)
			);
			player.start();
		}
		catch (Exception e)
		{
			return false;
		}

		// schedule progress updates
		if (! handler.hasMessages(0))
		{
			handler.sendEmptyMessageDelayed(0, 16L);
		}

		return true;
	}

	private boolean stopPlayer()
	{
		try
		{
			String.format(
				"%x: stop()",
				System.identityHashCode(this)
			);
			player.stop();
		}
		catch (Exception e)
		{
			dispatchError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, e);
			return false;
		}

		return true;
	}

	/**
	 * In the completed state this returns the duration, so a finished clip reads as being at its
	 * end.
	 */
	public
	int getCurrentPosition()
	{
		if (isClosed())
		{
			return 0;
		}
		if (state == 7)
		{
			return getDuration();
		}
		try
		{
			return player.getCurrentPosition();
		}
		catch (Exception e)
		{
			// NOP
		}

		return 0;
	}

	/**
	 * In states 3 to 7 the player reports the duration; otherwise it is read from the source's
	 * metadata, and 0 is returned if there is no source or the read fails. Negative values become
	 * 0.
	 */
	@Override
	public
	int getDuration()
	{
		if (isClosed())
		{
			return 0;
		}
		int duration = 0;
		switch (state)
		{
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				duration = player.getDuration();
				break;
			default:
				if (null != source)
				{
					try
					{
						MediaMetadataRetriever mmr = new MediaMetadataRetriever();
						try
						{
							MediaSources.setRetrieverSource(mmr, source);
							duration = (int) Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
						}
						finally
						{
							mmr.release();
						}
					}
					catch (Exception e)
					{
						// NOP
					}
				}
				break;
		}
		if (duration < 0) {
			duration = 0;
		} else if (duration > 10 * 60 * 60 * 1000) {
			String.format("duration is too large %d", duration);
		}
		return duration;
	}

	public
	float getPlaybackRate()
	{
		return playbackRate;
	}

	/**
	 * Runs only with an editor, a seekable state and no held seek; if findFrameIndex returns 1 for
	 * the current time, seeks to the edited duration, converted from microseconds to milliseconds.
	 */
	private
	void applyTimeEdit()
	{
		if (null == timeEditor)
		{
			return ;
		}
		if (! isSeekableState(state))
		{
			return ;
		}
		if (Integer.MIN_VALUE != pendingSeekPosition)
		{
			return ;
		}

		int currentPosition = getCurrentPosition();
		// The editor works in microseconds: 1500 ms becomes 1,500,000.
		long currentTimestamp = TimeUnit.MILLISECONDS.toMicros(currentPosition);
		// 1: seek requested
		if (1 == timeEditor.findFrameIndex(currentTimestamp))
		{
			requestSeek((int) (timeEditor.getEditedDuration() / 1000L));
		}
	}

	@Override
	public
	int getVideoHeight()
	{
		return player.getVideoHeight();
	}

	@Override
	public
	int getVideoWidth()
	{
		return player.getVideoWidth();
	}

	@Override
	public
	final boolean isPlaying()
	{
		return state == 5;
	}

	/**
	 * The final state message is posted before the handler is nulled; the queued message still
	 * reaches handleMessage, which dispatches the close to listeners.
	 */
	public
	final void close()
	{
		int oldState = state;
		if (oldState != 8)
		{
			state = 8;
			handler.removeCallbacksAndMessages(null);
			handler.obtainMessage(1, 8, oldState).sendToTarget();
		}

		if (null != handler)
		{
			handler = null;
		}

		if (null != surface && surface.isValid())
		{
			surface.release();
			surface = null;
		}

		String.format(
			"%x: release()",
			System.identityHashCode(this)
		);
		player.release();
	}

	private
	boolean requestSeek(int position)
	{
		if (! isSeekableState(state))
		{
			pendingSeekPosition = position;
			return false;
		}

		handler.removeMessages(2);

		position = PopLayerConsole.clamp(position, 0, getDuration());
		seekTarget = position;

		if (seekTarget == getCurrentPosition())
		{
			handler.obtainMessage(2).sendToTarget();
		}
		else
		{
			seekMediaPlayer(position);
		}

		return true;
	}

	/**
	 * seek to specified position
	 *
	 * @param position is at milliseconds
	 */
	public
	final void seekToPosition(int position)
	{
		if (isClosed())
		{
			return ;
		}
		if (null != timeEditor)
		{
			// Milliseconds are scaled to microseconds for the editor and back, e.g. 2000 ms →
			// 2,000,000 µs → mapped → /1000.
			position = (int) (timeEditor.mapToEditedTime(position * 1000) / 1000L);
		}

		requestSeek(position);
	}

	public
	void setLoop(boolean loop)
	{
		this.loop = loop;
	}

	public
	void setMute(boolean mute)
	{
		checkHandlerThread();
		if (isClosed())
		{
			return ;
		}

		this.mute = mute;

		applyVolume();
	}

	/**
	 * Unlike the other setters this does no thread check; an unchanged speed returns early without
	 * touching the player.
	 */
	public
	void setPlaybackRate(float speed)
	{
		if (playbackRate == speed)
		{
			return ;
		}

		playbackRate = speed;

		playbackParams = null;
		applyPlaybackParams();
	}

	public
	void setSource(@Nullable Context context, @Nullable Uri source)
	{
		resetWithSource((null != context && null != source) ? new MediaSource(context, source) : null);
	}

	public
	void setSource(@Nullable String source)
	{
		resetWithSource((null != source) ? new MediaSource(source) : null);
	}

	/**
	 * set playback surface
	 * called on Handler thread
	 */
	public
	void setSurface(Surface surface)
	{
		// Before preparation (states 0, 1, 6) the surface is only stored for prepare(); during
		// preparing it waits for onPrepared; later it is applied at once. The trailing transition
		// lets a video-mode prepare that lacked a surface proceed.
		checkHandlerThread();

		this.surface = surface;

		if (isClosed())
		{
			return ;
		}

		switch (state)
		{
			case 0:
			case 1:
			case 6:
				{
					break;
				}
			case 2:
				{
					surfacePending = true;
					break;
				}
			default:
				{
					applySurface(surface);
				}
		}

		transition(state);
	}

	/**
	 * Bit 2 of targetFlags; transition() starts or pauses to match it only while the realize bit
	 * is also set.
	 */
	@Override
	public
	void setTargetPlaying(boolean flag)
	{
		checkHandlerThread();

		if (flag)
		{
			targetFlags |= 2;
		}
		else
		{
			targetFlags &= ~2;
		}

		transition(state);
	}

	@Override
	public
	void setTargetRealized(boolean flag)
	{
		checkHandlerThread();

		if (flag)
		{
			targetFlags |= 1;
		}
		else
		{
			targetFlags &= ~1;
		}

		transition(state);
	}

	public
	void setTimeEditor(SeekingTimeEditor timeEditor)
	{
		this.timeEditor = timeEditor;
	}

	public
	void setVideoMode(boolean flag)
	{
		videoMode = flag;
	}

	public
	void setVolume(float gain)
	{
		checkHandlerThread();
		if (isClosed())
		{
			return ;
		}

		volume = gain;

		applyVolume();
	}

	/**
	 * message codes: 0 progress, 1 state changed, 2 fake seek complete, 3 completion
	 */
	@Override
	public
	final boolean handleMessage(Message msg)
	{
		// Code 0 re-posts itself only in state 5, so the poll chain ends by itself once playback
		// leaves playing.
		switch (msg.what)
		{
			case 1:
			{
				dispatchStateChanged(msg.arg1, msg.arg2);
				break;
			}
			case 0:
			{
				if (5 == state)
				{
					handler.sendEmptyMessageDelayed(0, 16L);

					int currentPosition = getCurrentPosition();

					if (currentPosition != lastPosition)
					{
						if (null != timeEditor
							&& isSeekableState(state)
							&& Integer.MIN_VALUE == pendingSeekPosition)
						{
							long currentTimestamp = TimeUnit.MILLISECONDS.toMicros(currentPosition);
							// Action 1 seeks to the edited duration as applyTimeEdit does; action
							// 2 is not acted on.
							int action = timeEditor.mapFrameIndex(0, currentTimestamp);
							switch (action)
							{
								default:
									break;
								case 2:
									String.format("time edit: drop action ignored: pts=%d", currentTimestamp);
									break;
								case 1:
									requestSeek((int) (timeEditor.getEditedDuration() / 1000L));
									break;
							}
						}

						lastPosition = currentPosition;
						dispatchProgress(currentPosition);
					}
				}
				break;
			}
			case 2:
			{
				// A newer seek changes seekTarget, so a completion posted for an older target
				// fails this position check and is not dispatched.
				if (isSeekableState(state))
				{
					/*
					 * ignore stale seek complete event
					 */
					if (getCurrentPosition() == seekTarget)
					{
						dispatchProgress(seekTarget);
						dispatchSeekComplete();
					}
				}
				else
				{
					String.format(
						"onFakeSeekComplete ignored in non seekable state: %d",
						state
					);
				}
				break;
			}
			case 3:
			{
				// Completion is sent on a later handler turn, after onCompletion's transition has
				// committed the new state.
				if (! isClosed())
				{
					dispatchCompletion();
				}
				break;
			}
		}
		return false;
	}

	// #region Event Forwarding

	@Override
	public
	final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent)
	{
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not go on to call
	 * onCompletion.
	 */
	@Override
	public
	final boolean onError(MediaPlayer mediaPlayer, int what, int extra)
	{
		String.format(
			"%x: onError: %d %d",
			System.identityHashCode(this),
			what,
			extra
		);
		dispatchError(what, extra, null);
		return true;
	}

	@Override
	public
	final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
	{
		return false;
	}

	@Override
	public
	final void onPrepared(MediaPlayer mediaPlayer)
	{
		String.format(
			"%x: onPrepared state=%d",
			System.identityHashCode(this),
			state
		);
		// Preparation results that arrive outside preparing (for example after a reset or stop)
		// are ignored.
		if (2 != state)
		{
			return ;
		}

		if (surfacePending)
		{
			applySurface(surface);
			surfacePending = false;
		}

		transition(3);
	}

	/**
	 * Playing sets state to 4 directly, with no message, so the later transition reports 4 as the
	 * old state. Without looping the play flag is cleared so that transition(7) does not restart
	 * the player.
	 */
	@Override
	public
	final void onCompletion(MediaPlayer mediaPlayer)
	{
		String.format(
			"%x: onCompletion state=%d",
			System.identityHashCode(this),
			state
		);
		switch (state)
		{
			case 5:
			{
				int desiredState;

				state = 4;
				dispatchProgress(getDuration());
				applyTimeEdit();

				if (loop)
				{
					if (startPlayer())
					{
						desiredState = 5;
					}
					else
					{
						desiredState = 9;
					}
				}
				else
				{
					if (4 == state)
					{
						desiredState = 7;
						targetFlags &= ~2;
					}
					else
					{
						desiredState = state;
					}
				}

				// Queued before the transition's state message, so listeners see completion first.
				handler.sendEmptyMessage(3);
				transition(desiredState);
				break;
			}

			// A completion arriving while paused moves straight to completed.
			case 4:
			{
				applyTimeEdit();
				handler.sendEmptyMessage(3);
				transition(7);
				break;
			}
		}
	}

	@Override
	public
	final void onSeekComplete(MediaPlayer mediaPlayer)
	{
		String.format(
			"%x: onSeekComplete state=%d position=%d vs %d",
			System.identityHashCode(this),
			state,
			seekTarget,
			getCurrentPosition()
		);
		switch (state)
		{
			case 3:
			case 4:
			case 5:
			case 7:
			{
				if (Integer.MIN_VALUE != seekTarget)
				{
					// While playing, the 16 ms poll reports progress, so only non-playing states
					// get the seek target dispatched here.
					if (3 == state || 4 == state || 7 == state)
					{
						dispatchProgress(seekTarget);
					}

					dispatchSeekComplete();
				}
				break;
			}
		}
	}

	// #endregion
}
