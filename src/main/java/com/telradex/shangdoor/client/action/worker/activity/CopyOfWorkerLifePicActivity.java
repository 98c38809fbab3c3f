/*
 * Shows a stack of swipeable cards built from the image paths in the intent extra "imagePaths" and
 * plays a short sound each time a card vanishes. OnActCreate sets up sound first, then the view;
 * initView stops early, leaving no cards and no listener, when the extra is missing or empty. The
 * paths are repeated into dataList and filled into the panel, and the listener appends that list
 * again as the shown card nears the end. The sound pool, its id map and its loaded flag are
 * static, so all instances share them and each creation replaces them.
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

public class CopyOfWorkerLifePicActivity extends BaseActivity {

	private  CardSlidePanel slidePanel;
	private CardSlidePanel.CardSwitchListener cardSwitchListener;
	
	 private List<String> dataList = new ArrayList<>();

	 private String[]  imagePaths;
	
	 @Override
	protected void OnActCreate( Bundle savedInstanceState) {

         initSound();
         initView();
	}
	
	@Override
    protected void initView()
    {
		super.initView();
		setTitle("师傅生活照");
		
         slidePanel = (CardSlidePanel)findViewById(R.id.image_slide_panel);
      
         imagePaths=   getIntent().getStringArrayExtra("imagePaths");
         
         // Without paths there is nothing to show, and prepareDataList would dereference the null
         // array, so the panel is left empty.
         if(imagePaths==null  ||  imagePaths.length <=0 )
         {
        	 return;
         }
         
         cardSwitchListener = new CardSlidePanel.CardSwitchListener() {

             @Override
             public void onShow(int index) {

            	// Appends once the shown index comes within two rounds of paths of the list end;
            	// with 3 paths dataList holds 30, so index 24 (30 - 6) and later trigger
            	// appendData.
            	if (index >= dataList.size() - imagePaths.length * 2)
                 slidePanel.appendData(dataList) ;//动态添加数据

             }

             @Override
             public void onCardVanish(int index, int type) {
            	 Log.d("WorkerLifePicActivity", "正在消失-" + index);
                 playSound("sou");

             }

			@Override
			public void onItemClick(View cardView, int index) {
			}

         };

         slidePanel.setCardSwitchListener(cardSwitchListener);
       
         /** 准备数据 **/
        
         prepareDataList();
        
         slidePanel.fillData(dataList);
    }
	 private static SoundPool soundPool;
     private static HashMap<String, Integer> soundMap ;
     @SuppressWarnings("deprecation")
	private void initSound() {
        soundMap = new HashMap<String, Integer>();
        // SoundPool.Builder exists only from API 21, so older devices use the deprecated
        // constructor, hence the suppressed warning; both allow one stream at a time on the music
        // stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuider = new AudioAttributes.Builder();
            attrBuider.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuider.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        }

        soundMap.put("sou", soundPool.load(mContext, R.raw.sou, 1));
      
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

    }

    private static boolean loaded;

    public static void playSound(String action) {
        if (!loaded)
            return;

        // action must be a key put by initSound, and only "sou" is put; any other key gives null,
        // and unboxing that to int throws NullPointerException.
        int soundId = soundMap.get(action);
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
	 
    /**
     * 准备数据
     */
    private void prepareDataList() {
            final int count = imagePaths.length;
            // Ten rounds of all paths; for example, 4 paths give 40 entries, with p0 to p3
            // repeated in order.
            for (int j = 0; j < 10; j++)
            for (int i = 0; i < count; i++) {
                dataList.add(imagePaths[i]);
            }
       
    }
	
	@Override
	protected void OnViewClick(View arg0) {
	
	}
	@Override
    protected int getLayout() {
        return R.layout.card_layout;
    }
	@Override
	protected void onResponsed(Request request) {
		
	}

}
