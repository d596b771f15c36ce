/*
 * Plays one bundled video full screen, chosen by ten integer preferences, Key01 to Key10. onCreate
 * reads them through SPValue, replaces them with the saved array when the activity is recreated,
 * and then SPCondition loads and starts the raw resource whose value equals its index. Every pause
 * removes the ten keys. Playback completion and the back button each write 1 under "Key" before
 * the activity closes. onPause records the playback position, and onResume seeks back to it and
 * plays again.
 */
package com.dalmetia.fitzroy31_40;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class VideoViewOne extends AppCompatActivity {

    VideoView videoView;
    /**
     * All eleven are the default shared preferences. The numbered ones are used only by SPValue
     * and SPRemove, and the plain one only for the "Key" writes.
     */
    SharedPreferences sharedPreferences,sharedPreferences01,sharedPreferences02,sharedPreferences03,sharedPreferences04,sharedPreferences05,sharedPreferences06,sharedPreferences07,sharedPreferences08,sharedPreferences09,sharedPreferences10;
    private MediaController mediaController;
    /**
     * Holds 1 until the first onResume installs the prepared listener, then 2, so that listener is
     * set once per activity instance.
     */
    private int vcond = 1;
    /**
     * Playback position in milliseconds, taken in onPause only while the video is playing. It
     * stays 0 until then, so the first onResume seeks to the start.
     */
    private int vPos;
    private static final String TAG = "VideoViewOne";

    /**
     * valueN selects its video only when it equals N. A missing key reads as 0 and selects
     * nothing.
     */
    int count = 0,value1=0,value2 = 0,value3 = 0,value4 = 0, value5 = 0, value6 = 0,value7 = 0,value8 = 0,value9 = 0,value10 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_view_one);
        Log.e(TAG, "OnCreate Called");
        // The preferences are read before the saved-state check, so the saved array wins when it
        // is present.
        SPValue();
        if (savedInstanceState != null) {
            // Recreated after a pause, which removed the keys: the saved values select the video.
            int[] values = savedInstanceState.getIntArray("values");
            value1 = values[0]; value2 = values[1]; value3 = values[2]; value4 = values[3]; value5 = values[4];
            value6 = values[5]; value7 = values[6]; value8 = values[7]; value9 = values[8]; value10 = values[9];
        }
        Log.e(TAG,""+value1);
        // This must follow setContentView, because SPCondition looks up videoView2 in that layout.
        SPCondition();

    }

    //SPValue

    public void SPValue() {


        // Each getInt returns 0 for a missing key, which is the state SPRemove leaves. For
        // example, with Key04 absent, value4 is 0 and catfish is not chosen.
        sharedPreferences01 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value1 = sharedPreferences01.getInt("Key01",0);
        Log.e(TAG, " Fox On The  "+value1);

        sharedPreferences02 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value2 = sharedPreferences02.getInt("Key02",0);
        Log.e(TAG, " Fox On The  "+value2);

        sharedPreferences03 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value3 = sharedPreferences03.getInt("Key03",0);

        sharedPreferences04 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value4 = sharedPreferences04.getInt("Key04",0);
        Log.e(TAG, "DOT"+value4);

        sharedPreferences05 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value5 = sharedPreferences05.getInt("Key05",0);

        sharedPreferences06 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value6 = sharedPreferences06.getInt("Key06",0);
        Log.e(TAG, " Fox On The Box "+value6);

        sharedPreferences07 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value7 = sharedPreferences07.getInt("Key07",0);

        sharedPreferences08 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value8 =sharedPreferences08.getInt("Key08",0);

        sharedPreferences09 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value9 =sharedPreferences09.getInt("Key09",0);

        sharedPreferences10 =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        value10 =sharedPreferences10.getInt("Key10",0);


    }

    //SPCondition

    public void SPCondition() {
        //Katerake
        if (value1 == 1) {

            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "katerake";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }

        //TheBoat
        if(value2 == 2) {

            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "theboat";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }

        //OnTheHill

        if(value3 == 3) {
            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "onthehill";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();

        }

        //CatFish
        if(value4 == 4) {

            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "catfish";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }

        //DollyDuck
        if(value5 == 5) {

            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "dollyduck";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }

        //CaptainHorn
        if(value6 == 6) {

            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "captainhorn";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }


        //FlyingDoctor
        if(value7 == 7) {

            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "flyingdoctor";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }

        //DavidDuck
        if(value8 == 8) {
            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "davidduck";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }

        //SilasCat
        if(value9 == 9) {

            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "silascat";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();

        }

        //ShawnGoKart
        if(value10 == 10) {


            videoView = findViewById(R.id.videoView2);
            String videoPath = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + "shawngokart";
            videoView = findViewById(R.id.videoView2);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setVisibility(View.VISIBLE);
            videoView.start();

        }


        // videoView and mediaController are assigned only inside the branches above, so at least
        // one value must equal its index before this line and onResume run.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion does not call SPRemove itself. Finishing the resumed activity
                // triggers onPause, which removes Key01 to Key10.
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor1=sharedPreferences.edit();
                editor1.putInt("Key",1);
                // commit writes synchronously, so the value is stored before finish closes the
                // activity.
                editor1.commit();
                finish();

            }
        });
    }




    @Override
    public void onBackPressed() {
        // The statements after super.onBackPressed still run in this call, so the "Key" write and
        // SPRemove happen as the activity closes.
        super.onBackPressed();

        finish();
        // This is the same "Key" = 1 write that playback completion makes.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor1=sharedPreferences.edit();
        editor1.putInt("Key",1);
        editor1.commit();

        SPRemove();

    }

    /**
     * Removes Key01 to Key10; afterwards SPValue reads them all as 0. It also runs on every pause,
     * so a recreated activity takes the selection from its saved state.
     */
    public void SPRemove(){

        // Each key gets its own editor and commit. Removing a key that is already absent changes
        // nothing, so the calls from onBackPressed and onPause leave the same result.
        sharedPreferences01=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor1=sharedPreferences01.edit();
        editor1.remove("Key01");
        editor1.commit();

        sharedPreferences02=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor2=sharedPreferences02.edit();
        editor2.remove("Key02");
        editor2.commit();

        sharedPreferences03=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor3=sharedPreferences03.edit();
        editor3.remove("Key03");
        editor3.commit();

        sharedPreferences04=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor4=sharedPreferences04.edit();
        editor4.remove("Key04");
        editor4.commit();

        sharedPreferences05=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor5=sharedPreferences05.edit();
        editor5.remove("Key05");
        editor5.commit();

        sharedPreferences06=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor6=sharedPreferences06.edit();
        editor6.remove("Key06");
        editor6.commit();

        sharedPreferences07=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor7=sharedPreferences07.edit();
        editor7.remove("Key07");
        editor7.commit();

        sharedPreferences08=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor8=sharedPreferences08.edit();
        editor8.remove("Key08");
        editor8.commit();

        sharedPreferences09=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor9=sharedPreferences09.edit();
        editor9.remove("Key09");
        editor9.commit();

        sharedPreferences10=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor10=sharedPreferences10.edit();
        editor10.remove("Key10");
        editor10.commit();



    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The order matches the reads in onCreate: index 0 is value1, up to index 9 for value10.
        outState.putIntArray("values", new int[]{value1, value2, value3, value4, value5, value6, value7, value8, value9, value10});
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is kept only while playing, so pausing an already paused video keeps the
        // earlier vPos.
        if (videoView.isPlaying()) {
            videoView.pause();
            vPos = videoView.getCurrentPosition();
        }
        SPRemove();



    }

    @Override
    protected void onResume() {
        super.onResume();

        // Places the VideoView's surface above the activity's window rather than behind it.
        videoView.setZOrderOnTop(true);

        if(vcond ==1){
            // Each prepared MediaPlayer receives the info listener below. vcond keeps later
            // resumes from installing this listener again.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {


                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {

                            // drop the placeholder background once the first frame is rendered
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {

                                videoView.setBackground(null);

                                videoView.setZOrderOnTop(true);
                                // Returning true marks the rendering-start event as handled; every
                                // other event returns false.
                                return true;

                            }
                            return false;
                        }
                    });
                }
            });

            vcond=2;
        }
        Log.e(TAG, "OnResume Called");
        // With vPos 0 on the first resume, playback restarts from the beginning. After a pause at
        // 12000, it resumes at 12 seconds.
        if (videoView.isFocusable()) {
            videoView.seekTo(vPos);
            videoView.start();
        }
        // mediaController comes from SPCondition, so this also relies on one of the values having
        // matched there.
        if (mediaController.isShowing()) {
            mediaController.hide();
        }

    }

}
