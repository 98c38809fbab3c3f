/*
 * Shows the life photos passed in "imagePaths" as a swipeable card stack that plays a short sound
 * whenever a card is swiped away. The path array is repeated ten times into dataList before the
 * panel is filled, and near the end the list is appended again so swiping can continue. Sound
 * state is static. initSound builds a one-stream SoundPool, loads a single clip under the key
 * "sou", and sets the loaded flag when loading completes. Until then, playSound does nothing.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.view.cardslide.CardSlidePanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkerLifePicActivity extends BaseActivity {

    private String[] imagePaths ;
    private CardSlidePanel.CardSwitchListener cardSwitchListener ;

    private CardSlidePanel slidePanel ;

    private List<String> dataList = new ArrayList<>();

    private int picSize = 1 ;

    /**
     * These are static, so they are shared by every instance, and each new activity replaces the
     * pool and map in initSound.
     */
    private static SoundPool soundPool;
    private static HashMap<String, Integer> soundMap;
    private static boolean loaded  ;  //声音是否加载完成

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        //初始化声音
        initSound();
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("师傅生活照");

        slidePanel = (CardSlidePanel) findViewById(R.id.image_slide_panel);
        imagePaths = getIntent().getStringArrayExtra("imagePaths") ;

        // With a null or empty path array, nothing is filled and no listener is set.
        if(imagePaths != null && imagePaths.length > 0){
            cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
                @Override
                public void onShow(int index) {
                    // With 3 paths, dataList holds 30 entries, so any index of at least 30 - 6 =
                    // 24 appends another copy.
                    if(index >= dataList.size() - imagePaths.length*2 ){
                       //当剩下2组图片的时候
                        slidePanel.appendData(dataList);
                    }
                }
                @Override
                public void onCardVanish(int index , int type) {
                    Log.d("WorkerLifePicActivity", "正在消失-"+index);
                    playSound("sou");
                }
                @Override
                public void onItemClick(View cardImageView, int index  ) {

                }

            };
            slidePanel.setCardSwitchListener( cardSwitchListener );
            prepareDataList();
            slidePanel.fillData(dataList);
        }

    }
    private void initSound() {
        soundMap = new HashMap<String, Integer>();
        // API 21 and later use the builder with audio attributes; older versions use the
        // constructor taking the stream count and stream type directly.
        int version = Build.VERSION.SDK_INT;
        if (version  >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            // AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            // 设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            // 加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        }

        // The pool id returned by load is stored under "sou", which is the only key playSound is
        // called with.
        soundMap.put("sou", soundPool.load(mContext, R.raw.sou, 1));

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool1, int i, int i1) {
                loaded = true;
            }
        });

    }
    // 声音
    public static void playSound(String sound) {
        // Calls made before loading completes are dropped silently; once loaded, the clip plays
        // once at full volume on both channels at normal rate.
        if (loaded) {
            int soundId = soundMap.get(sound);
            // 第一个参数为声音ID，第二、三个参数为左右声道，第四个参数为优先级，第五个是否循环播放，0不循环，-1循环，最后一个为速率，速率最低0.5最高为2倍， 1代表正常速度
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * The local picSize shadows the field. Afterwards the field holds the total entry count, e.g.
     * 3 paths give 30.
     */
    private void prepareDataList() {
        int picSize = imagePaths.length ;
        for(int j = 0  ; j < 10 ; j ++){
            for(int i = 0 ; i < picSize ; i ++){
                dataList.add(imagePaths[i]);
            }
        }

        this.picSize =  dataList.size() ;
    }

    @Override
    protected void OnViewClick(View v) {

    }

    @Override
    protected int getLayout() {
        return R.layout.card_layout;
    }

    @Override
    protected void onResponsed(Request result) {

    }

}
