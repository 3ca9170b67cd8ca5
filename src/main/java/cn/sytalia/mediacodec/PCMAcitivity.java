/*
 * Test screen for 8 kHz mono 16-bit PCM. The record button starts a thread that captures
 * microphone audio into audioDataArray, and the play button starts a thread that replays that list
 * through an AudioTrack in a loop. Each button's selected state is the run flag its thread polls,
 * so turning a button off or destroying the activity ends that thread, which then stops and
 * releases its audio object. The two threads share audioDataArray and guard it by synchronizing on
 * the list itself. A separate path starts and stops an EZAECSpeaker aimed at the address typed in
 * the text box.
 */
package cn.sytalia.mediacodec;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrovio.androidaec.EZAECSpeaker;

import java.util.ArrayList;

public class PCMAcitivity extends AppCompatActivity {

    final static String TAG = "PCMAcitivity";
    final static String[] PERMISSION = new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    RelativeLayout contentView;
    EditText ipBox;
    Button playButton;
    Button recodButton;
    /**
     * Holds recorded chunks in capture order. Each entry is its own 640-byte array, read and
     * written only under synchronized(audioDataArray).
     */
    ArrayList<byte[]> audioDataArray = new ArrayList<>();
    private EZAECSpeaker ezaecSpeaker;

    private void setPermissions() {
        // Runtime permission checks apply only above API 22. Each missing permission requests the
        // whole PERMISSION array again under its own request code, so several missing permissions
        // can trigger several requests.
        if (Build.VERSION.SDK_INT > 22) {
            int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSION, 1);
            }

            checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSION, 2);
            }

            checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSION, 4);
            }

            checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSION, 5);
            }

            checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSION, 6);
            }


        }
    }

    private void startAECPlay() {

        // Reads the text box content as the peer address at start time only, so later edits do not
        // reach the running speaker.
        ezaecSpeaker = new EZAECSpeaker(1, 8000, 400);
        ezaecSpeaker.setIP(ipBox.getText().toString());
        ezaecSpeaker.disableSLPlayer(true);
        ezaecSpeaker.disableSLRecorder(true);
        ezaecSpeaker.start();

    }

    private void startPlay() {

        Thread playThread = new Thread() {
            @Override
            public void run() {
                Log.v(TAG, "start play pcm...");
                int audio_buff_size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, audio_buff_size, AudioTrack.MODE_STREAM);
                audioPlayer.play();
                Log.v(TAG, "play audio_buff_size: " + audio_buff_size);
                while (playButton.isSelected()) {
                    // Walks the whole recording, and then the outer loop starts again from the
                    // first chunk, so playback repeats until the button is deselected.
                    for(int ix=0; ix<audioDataArray.size(); ix++) {
                        byte[] pcmData;
                        synchronized (audioDataArray) {
                            // Checks the size again under the lock because the record thread may
                            // have cleared the list since the loop test, which would otherwise
                            // make get throw.
                            if (ix >= audioDataArray.size())
                                break;
                            pcmData = audioDataArray.get(ix);
                        }
                        // In stream mode, write blocks until the chunk is queued, which paces the
                        // loop. Each 640-byte chunk is 320 samples, which is 40 ms at 8000 Hz.
                        int ret = audioPlayer.write(pcmData, 0, pcmData.length);
                        Log.v(TAG, "play ret: " + ret);
                        // A negative result is an error code, and breaking here restarts from the
                        // first chunk if the button is still selected.
                        if (ret < 0 || !playButton.isSelected())
                            break;

                    }
                }
                audioPlayer.flush();
                audioPlayer.stop();
                audioPlayer.release();
                Log.v(TAG, "stop play pcm...");
            }
        };
        playThread.start();
    }

    private void startRecord() {

        Thread recordThread = new Thread() {
            @Override
            public void run() {
                Log.v(TAG, "start recrod pcm...");
                // Clearing first makes each new recording replace the previous one instead of
                // adding to it.
                synchronized (audioDataArray) {
                    audioDataArray.clear();
                }
                int rec_size = 640;
                //audio recorder
                int audio_buff_size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, audio_buff_size);
                // Construction can leave the recorder uninitialized; in that case the object is
                // released and the thread ends without recording.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    audioRecord.release();
                    Log.e(TAG, "audio recorder not initialized");
                    return;
                }
                audioRecord.startRecording();
                Log.v(TAG, "record audio_buff_size: " + audio_buff_size);
                while (recodButton.isSelected()) {
                    // A fresh array is needed for each read because the list stores the reference,
                    // and reusing one buffer would make every entry hold the last read. A short
                    // read still stores all 640 bytes, with the tail left zero.
                    byte[] pcmData = new byte[640];
                    int ret = audioRecord.read(pcmData, 0, rec_size);
                    // Failed or empty reads are skipped, and the loop retries while the button
                    // stays selected.
                    if (ret <= 0)
                        continue;
                    Log.v(TAG, "record size:" + ret);
                    synchronized (audioDataArray) {
                        audioDataArray.add(pcmData);
                    }

                }
                audioRecord.stop();
                audioRecord.release();
                Log.v(TAG, "stop recrod pcm...");
            }
        };
        recordThread.start();
    }

    private void stopAECPlay() {
        // Stops and then releases the speaker created by startAECPlay; it must run after that
        // method, since ezaecSpeaker is null until then.
        ezaecSpeaker.stop();
        ezaecSpeaker.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new RelativeLayout(this);
        contentView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(contentView, vParams);

        ipBox = new EditText(this);
        // Generated ids let the RelativeLayout rules below place the buttons under and beside
        // other views.
        ipBox.setId(View.generateViewId());
        contentView.addView(ipBox);
        vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vParams.addRule(RelativeLayout.ALIGN_LEFT);
        ipBox.setLayoutParams(vParams);

        playButton = new Button(this);
        playButton.setId(View.generateViewId());
        playButton.setText("play");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag doubles as the play thread's run flag: selecting starts a new
                // thread, and deselecting lets the running one leave its loop after its current
                // write.
                playButton.setSelected(!playButton.isSelected());
                if (playButton.isSelected()) {
                    playButton.setText("stop play");
                    startPlay();
                } else {
                    playButton.setText("play");
                }

            }
        });
        // The 300 by 200 size given here is replaced by the wrap-content params set just below.
        contentView.addView(playButton, 300, 200);
        vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vParams.addRule(RelativeLayout.BELOW, ipBox.getId());
        playButton.setLayoutParams(vParams);

        recodButton = new Button(this);
        recodButton.setId(View.generateViewId());
        recodButton.setText("record");
        recodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the play toggle, so deselecting ends the record loop after its
                // current read returns.
                recodButton.setSelected(!recodButton.isSelected());
                if (recodButton.isSelected()) {
                    recodButton.setText("stop record");
                    startRecord();
                } else {
                    recodButton.setText("record");
                }

            }
        });
        contentView.addView(recodButton, 300, 200);
        vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vParams.addRule(RelativeLayout.RIGHT_OF, playButton.getId());
        vParams.addRule(RelativeLayout.BELOW, ipBox.getId());
        recodButton.setLayoutParams(vParams);

        //get permissions
        setPermissions();
    }

    @Override
    protected void onDestroy() {
        // Deselecting both buttons makes any running play or record thread leave its loop and
        // release its AudioTrack or AudioRecord.
        playButton.setSelected(false);
        recodButton.setSelected(false);
        super.onDestroy();
    }
}
