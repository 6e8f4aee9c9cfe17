/*
 * Shows a non-cancelable dialog that streams audio from a URL through MP3RadioStreamPlayer, with a
 * play/pause button, a seek bar, elapsed and total time labels and an animated wave line. The
 * constructor wires the controls, starts playback one second after creation through the Handler,
 * and schedules a Timer that every 100 ms reads the player position and posts label and wave
 * updates. Player callbacks arrive through MP3RadioStreamDelegate and are reposted to the Handler,
 * where they flip the stopped flag and enable or disable the controls. The tracking flag keeps the
 * timer from moving the seek bar while the user drags it, and dismissing cancels the timer, clears
 * pending posts and releases both the player and the wave view.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.LoadingView;
import com.garvolor.esapp.mvp.ui.widget.waveview.MP3RadioStreamDelegate;
import com.garvolor.esapp.mvp.ui.widget.waveview.MP3RadioStreamPlayer;
import com.garvolor.esapp.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

import jaygoo.widget.wlv.WaveLineView;

public final class AudioPlayDialog extends BaseDialog implements MP3RadioStreamDelegate {
    /**
     * Created on the constructing thread; every delegate callback and the timer's UI work are
     * posted here so view changes run on that thread's looper.
     */
    private Handler handler;
    private MP3RadioStreamPlayer player;
    /**
     * Set true in onRadioPlayerStopped and false when playback starts or fails; the play button
     * reads true as "start a fresh player" rather than pause or resume.
     */
    private boolean stopped;
    
    /**
     * Running peak of getRealVolume used to scale the wave amplitude; it starts at 0, so the first
     * reading yields zero amplitude.
     */
    private int maxVolume;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so the timer does not overwrite
     * the thumb position mid-drag.
     */
    private boolean tracking;
    /**
     * Cancelled and nulled on dismiss; a cancelled Timer cannot be rescheduled, so the dialog is
     * not meant to be shown again afterwards.
     */
    private Timer timer;

    public AudioPlayDialog(Context context, final String str) {
        super(context, R.style.CommonDialog);
        this.handler = new Handler();
        setContentView(R.layout.dialog_audio_play);
        // Back presses and outside touches don't dismiss; closing goes through the close icon or
        // the error path.
        setCancelable(false);
        SeekBar seekBar = (SeekBar) findViewById(R.id.sb_progress);
        // Both controls stay disabled until onRadioPlayerPlaybackStarted enables them, so early
        // taps can't reach a player that is still loading.
        seekBar.setEnabled(false);
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_play);
        imageButton.setEnabled(false);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((ImageButton) findViewById(R.id.ib_play)).setOnClickListener(new DebouncedClickListener() {
            @Override // com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
            public void onDebouncedClick(View view) {
                MP3RadioStreamPlayer mP3RadioStreamPlayer;
                // After a stop, the old player is stopped before playUrl, which also releases it,
                // and a new player streams the same URL from the start.
                if (AudioPlayDialog.this.isStopped()) {
                    MP3RadioStreamPlayer mP3RadioStreamPlayer2 = AudioPlayDialog.this.player;
                    if (mP3RadioStreamPlayer2 != null) {
                        mP3RadioStreamPlayer2.stop();
                    }
                    ((ImageButton) AudioPlayDialog.this.findViewById(R.id.ib_play)).setImageResource(R.mipmap.ic_dial_record_pause);
                    SeekBar seekBar2 = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                    seekBar2.setEnabled(true);
                    AudioPlayDialog.this.playUrl(str);
                } else if (!(AudioPlayDialog.this.player == null || (mP3RadioStreamPlayer = AudioPlayDialog.this.player) == null)) {
                    if (mP3RadioStreamPlayer.isPause()) {
                        ((ImageButton) AudioPlayDialog.this.findViewById(R.id.ib_play)).setImageResource(R.mipmap.ic_dial_record_pause);
                        mP3RadioStreamPlayer.setPause(false);
                        SeekBar seekBar3 = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                        seekBar3.setEnabled(true);
                        ((WaveLineView) AudioPlayDialog.this.findViewById(R.id.waveLineView)).onResume();
                        return;
                    }
                    ((ImageButton) AudioPlayDialog.this.findViewById(R.id.ib_play)).setImageResource(R.mipmap.ic_dial_record_play);
                    mP3RadioStreamPlayer.setPause(true);
                    SeekBar seekBar4 = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                    seekBar4.setEnabled(true);
                    ((WaveLineView) AudioPlayDialog.this.findViewById(R.id.waveLineView)).onPause();
                }
            }
        });
        ((SeekBar) findViewById(R.id.sb_progress)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
                AudioPlayDialog.this.setTracking(true);
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
                AudioPlayDialog.this.setTracking(false);
                // seekTo is skipped once stopped; progress is in the same units as getDuration
                // because the bar's max comes from it.
                if (!AudioPlayDialog.this.isStopped()) {
                    MP3RadioStreamPlayer mP3RadioStreamPlayer = AudioPlayDialog.this.player;
                    mP3RadioStreamPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener(){
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                AudioPlayDialog.this.dismiss();
            }
        });
        // Cleanup order: stop the timer first so no new posts are queued, then drop queued posts,
        // then release the player and the wave view.
        setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override // android.content.DialogInterface.OnDismissListener
            public final void onDismiss(DialogInterface dialogInterface) {
                if (AudioPlayDialog.this.timer != null) {
                    Timer timer2 = AudioPlayDialog.this.timer;
                    timer2.cancel();
                    AudioPlayDialog.this.timer = null;
                }
                AudioPlayDialog.this.handler.removeCallbacksAndMessages(null);
                AudioPlayDialog.this.releasePlayer();
                ((WaveLineView) AudioPlayDialog.this.findViewById(R.id.waveLineView)).release();
            }
        });
        // First playback is deferred by 1000 ms, the same delay as the timer's first run.
        this.handler.postDelayed(new Runnable(){
            @Override // java.lang.Runnable
            public final void run() {
                AudioPlayDialog.this.playUrl(str);
            }
        }, 1000L);
        this.timer = new Timer();
        Timer timer2 = this.timer;
        // Periodically syncs the progress bar, elapsed time and wave volume with the player
        timer2.schedule(new TimerTask(){
            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                if (!AudioPlayDialog.this.isStopped()) {
                    MP3RadioStreamPlayer mP3RadioStreamPlayer = AudioPlayDialog.this.player;
                    if (mP3RadioStreamPlayer != null) {
                        SeekBar seekBar2 = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                        // The bar is enabled only between playback start and stop or buffering, so
                        // the timer does nothing while loading or stopped.
                        if (seekBar2.isEnabled()) {
                            MP3RadioStreamPlayer mP3RadioStreamPlayer2 = mP3RadioStreamPlayer;
                            // Read on the timer thread and captured as final for the posted
                            // runnable.
                            final long curPosition = mP3RadioStreamPlayer2.getCurPosition();
                            AudioPlayDialog.this.handler.post(new Runnable(){
                                @Override // java.lang.Runnable
                                public final void run() {
                                    int realVolume;
                                    MP3RadioStreamPlayer mP3RadioStreamPlayer3 = AudioPlayDialog.this.player;
                                    if (mP3RadioStreamPlayer3 != null) {
                                        realVolume = mP3RadioStreamPlayer3.getRealVolume();
                                    } else {
                                        realVolume = 0;
                                    }
                                    // Volume is taken relative to the peak seen so far: with a
                                    // peak of 200 and a reading of 100 the ratio is 0.5, i is 50
                                    // and the wave gets 150; a reading of 300 gives 1.5, 450, and
                                    // then raises the peak to 300.
                                    float maxVolume = AudioPlayDialog.this.getMaxVolume() > 0 ? ((float) realVolume) / ((float) AudioPlayDialog.this.getMaxVolume()) : 0f;
                                    if (realVolume > AudioPlayDialog.this.getMaxVolume()) {
                                        AudioPlayDialog.this.setMaxVolume(realVolume);
                                    }
                                    int i = (int) (100 * maxVolume);
                                    WaveLineView waveLineView = (WaveLineView) AudioPlayDialog.this.findViewById(R.id.waveLineView);
                                    if (waveLineView != null) {
                                        waveLineView.setVolume(i * 3);
                                    }
                                    TextView textView = (TextView) AudioPlayDialog.this.findViewById(R.id.tv_time);
                                    if (textView != null) {
                                        // The position is divided by 1,000,000 before formatClock,
                                        // so 2,500,000 shows as 2 seconds.
                                        textView.setText(AppUtils.Companion.formatClock((long) (((float) curPosition) / 1000000.0f)));
                                    }
                                }
                            });
                            // A zero position is not applied, and a drag in progress keeps its
                            // thumb position.
                            if (curPosition > 0 && !AudioPlayDialog.this.isTracking()) {
                                SeekBar seekBar3 = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                                seekBar3.setProgress((int) curPosition);
                            }
                        }
                    }
                }
            }
            
        }, 1000L, 100L);
    }
    
    /**
     * Each call replaces any current player, registers this dialog as its delegate and starts it,
     * then hides the controls and wave and shows the loading spinner until
     * onRadioPlayerPlaybackStarted swaps them back.
     */
    public final void playUrl(String str) {
        releasePlayer();
        this.player = null;
        MP3RadioStreamPlayer mP3RadioStreamPlayer = new MP3RadioStreamPlayer();
        this.player = mP3RadioStreamPlayer;
        if (mP3RadioStreamPlayer != null) {
            mP3RadioStreamPlayer.setUrlString(getContext(), true, str);
            mP3RadioStreamPlayer.setDelegate(this);
            mP3RadioStreamPlayer.play();
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.ctl_layout);
            constraintLayout.setVisibility(4);
            WaveLineView waveLineView = (WaveLineView) findViewById(R.id.waveLineView);
            waveLineView.setVisibility(4);
            LoadingView loadingView = (LoadingView) findViewById(R.id.spin_kit);
            loadingView.setVisibility(0);
        }
    }

    /**
     * Stops and releases the current player if any; always leaves the field null.
     */
    private final void releasePlayer() {
        MP3RadioStreamPlayer mP3RadioStreamPlayer = this.player;
        if (mP3RadioStreamPlayer != null) {
            mP3RadioStreamPlayer.stop();
            mP3RadioStreamPlayer.release();
        }
        this.player = null;
    }

    public final int getMaxVolume() {
        return this.maxVolume;
    }

    public final boolean isStopped() {
        return this.stopped;
    }

    @Override
    public void onRadioPlayerBuffering(final MP3RadioStreamPlayer mP3RadioStreamPlayer) {
        this.handler.post(new Runnable(){
            @Override // java.lang.Runnable
            public final void run() {
                ImageButton imageButton = (ImageButton) AudioPlayDialog.this.findViewById(R.id.ib_play);
                imageButton.setEnabled(false);
                SeekBar seekBar = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                seekBar.setEnabled(false);
            }
        });
    }

    @Override
    public void onRadioPlayerError(MP3RadioStreamPlayer mP3RadioStreamPlayer) {
        this.handler.post(new Runnable(){
            @Override // java.lang.Runnable
            public final void run() {
                AudioPlayDialog.this.setStopped(false);
                ImageButton imageButton = (ImageButton) AudioPlayDialog.this.findViewById(R.id.ib_play);
                imageButton.setEnabled(true);
                SeekBar seekBar = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                seekBar.setEnabled(false);
                if (AudioPlayDialog.this.isShowing()) {
                    ToastUtils.showShort("音频加载异常，无法播放！");
                    AudioPlayDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void onRadioPlayerPlaybackStarted(final MP3RadioStreamPlayer streamPlayer) {
        this.handler.post(new Runnable(){
            @Override // java.lang.Runnable
            public final void run() {
                AudioPlayDialog.this.setStopped(false);
                ConstraintLayout constraintLayout = (ConstraintLayout) AudioPlayDialog.this.findViewById(R.id.ctl_layout);
                constraintLayout.setVisibility(0);
                WaveLineView waveLineView = (WaveLineView) AudioPlayDialog.this.findViewById(R.id.waveLineView);
                waveLineView.setVisibility(0);
                LoadingView loadingView = (LoadingView) AudioPlayDialog.this.findViewById(R.id.spin_kit);
                loadingView.setVisibility(8);
                ((ImageButton) AudioPlayDialog.this.findViewById(R.id.ib_play)).setImageResource(R.mipmap.ic_dial_record_pause);
                ImageButton imageButton = (ImageButton) AudioPlayDialog.this.findViewById(R.id.ib_play);
                imageButton.setEnabled(true);
                SeekBar seekBar = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                MP3RadioStreamPlayer startedPlayer = streamPlayer;
                seekBar.setMax((int) startedPlayer.getDuration());
                SeekBar seekBar2 = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                seekBar2.setEnabled(true);
                TextView textView = (TextView) AudioPlayDialog.this.findViewById(R.id.tv_time_total);
                AppUtils.Utils companion = AppUtils.Companion;
                SeekBar seekBar3 = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                textView.setText(companion.formatClock((long) (((float) seekBar3.getMax()) / 1000000.0f)));
                ((WaveLineView) AudioPlayDialog.this.findViewById(R.id.waveLineView)).startAnim();
            }
        });
    }

    @Override
    public void onRadioPlayerStopped(final MP3RadioStreamPlayer streamPlayer) {
        this.handler.post(new Runnable(){
            @Override // java.lang.Runnable
            public final void run() {
                AudioPlayDialog.this.setStopped(true);
                MP3RadioStreamPlayer stoppedPlayer = streamPlayer;
                if (stoppedPlayer != null) {
                    LogUtils.d("AudioPlayDialog = " + stoppedPlayer.getCurPosition() + "   " + stoppedPlayer.getDuration());
                    // The position is reset only when stopped at the start or at or past the end;
                    // for example, stopping at 30,000,000 of 60,000,000 keeps the bar and label
                    // where they were.
                    if (stoppedPlayer.getCurPosition() == 0 || stoppedPlayer.getCurPosition() >= stoppedPlayer.getDuration()) {
                        SeekBar seekBar = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                        seekBar.setProgress(0);
                        TextView textView = (TextView) AudioPlayDialog.this.findViewById(R.id.tv_time);
                        textView.setText("00:00");
                    }
                }
                ((ImageButton) AudioPlayDialog.this.findViewById(R.id.ib_play)).setImageResource(R.mipmap.ic_dial_record_play);
                ImageButton imageButton = (ImageButton) AudioPlayDialog.this.findViewById(R.id.ib_play);
                imageButton.setEnabled(true);
                SeekBar seekBar2 = (SeekBar) AudioPlayDialog.this.findViewById(R.id.sb_progress);
                seekBar2.setEnabled(false);
                ((WaveLineView) AudioPlayDialog.this.findViewById(R.id.waveLineView)).stopAnim();
            }
        });
    }

    public final void setMaxVolume(int i) {
        this.maxVolume = i;
    }

    public final void setStopped(boolean z) {
        this.stopped = z;
    }

    public final boolean isTracking() {
        return this.tracking;
    }

    public final void setTracking(boolean z) {
        this.tracking = z;
    }
}
