/*
 * Renders one worker's card: the constructors inflate the card layout and look up its child views,
 * and fillData later copies a Worker's fields into them. fillData sets every badge's visibility on
 * each path, so a reused card never keeps the previous worker's state. The image suffix is
 * computed once per view and appended to every head-photo URL. The photo is fetched through the
 * Universal Image Loader singleton.
 */
package com.telradex.shangdoor.client.view.homecardslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateDistance;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.GifView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WorkerCardItemView extends LinearLayout {

	public ImageView imageView;
	private MyTextView tv_name;
	private MyTextView tv_worker_type;
	private ImageView iv_you;
	private ImageView iv_jian;
	private GifView gif_view;
	private MyTextView tv_distance;
	private MyTextView tv_num;

	private String ossSubffix = null;

	private String longitude;
	private String latitude;

	public WorkerCardItemView(Context context) {
		this(context, null);
	}

	public WorkerCardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors delegate here, so inflation and view lookup always run before
	 * fillData can touch the fields.
	 */
	public WorkerCardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.worker_card_item, this);
		imageView = (ImageView) findViewById(R.id.card_image_view);
		tv_name = (MyTextView) findViewById(R.id.tv_name);
		tv_worker_type = (MyTextView) findViewById(R.id.tv_worker_type);
		tv_distance = (MyTextView) findViewById(R.id.tv_distance);
		tv_num = (MyTextView) findViewById(R.id.tv_num);
		gif_view = (GifView) findViewById(R.id.gif_view);
		iv_jian = (ImageView) findViewById(R.id.iv_jian);
		iv_you = (ImageView) findViewById(R.id.iv_you);
		// The suffix comes from fixed arguments and is reused for each head photo this card loads.
		ossSubffix = SMBImgFactory.picSubffix(0, 0, 60);

	}

	/**
	 * 填充技师卡片数据
	 */
	public void fillData(Worker worker) {
		// A null worker leaves the card showing whatever it displayed before.
		if (worker == null) {
			return;
		}
		tv_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
		// Only the exact value "2" selects the second label; an empty value or any other value
		// falls back to the default label.
		if (StringUtil.isEmpty(worker.getWorkerRange())) {
			tv_worker_type.setText("健康师");
		} else {
			if ("2".equals(worker.getWorkerRange())) {
				tv_worker_type.setText("中医师");
			} else {
				tv_worker_type.setText("健康师");
			}
		}
		tv_distance.setText(StringUtil.getDistance(worker.getDistance()) + "km");
		// Exact string match on the two grade codes; any other value, including null, shows the
		// third GIF.
		if ("1000000021".equals(worker.getWorkerProfessionGrade())) {
			gif_view.setMovieResource(R.drawable.a_new);
		} else if ("1000000022".equals(worker.getWorkerProfessionGrade())) {
			gif_view.setMovieResource(R.drawable.b_new);
		} else {
			gif_view.setMovieResource(R.drawable.c_new);
		}
		// The badge shows only for exactly "1"; empty, "0" and any other value hide it.
		if (StringUtil.isEmpty(worker.getIsWeekRecommend())) {
			iv_you.setVisibility(View.GONE);
		}
		else {
    		if ("0".equals(worker.getIsWeekRecommend())) {
    			iv_you.setVisibility(View.GONE);
    		}
    		else if ("1".equals(worker.getIsWeekRecommend())) {
    			iv_you.setVisibility(View.VISIBLE);
    		}
    		else {
    			iv_you.setVisibility(View.GONE);
    		}
		}
		String registerTime = worker.getRegisterTime();
		if (!StringUtil.isEmpty(registerTime)) {
			// An unparsable or zero time becomes 0 and hides the badge below.
			long registeTime = StringUtil.parseLong(registerTime, 0);
			if (registeTime != 0) {
				String registDate = DateTimeUtils.getTime(registeTime, DateTimeUtils.DATE_FORMAT_DATE);
				try {
					// The day distance between today and the registration date is compared with
					// the configured limit: with a limit of 7, a distance of 5 shows the badge and
					// 8 hides it.
					long dateDistance = DateDistance.getDistanceDaysDate(DateTimeUtils.getCurDate(), registDate);
					if (dateDistance <= SMBConfig.getInstance().getNewWorkerTime()) {
						iv_jian.setVisibility(View.VISIBLE);
					}
					else {
						iv_jian.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					iv_jian.setVisibility(View.GONE);
					e.printStackTrace();
				}
			} else {
				iv_jian.setVisibility(View.GONE);
			}
		} else {
			iv_jian.setVisibility(View.GONE);
		}
		// An empty evaluation is replaced by fixed default text.
		if (StringUtil.isEmpty(worker.getEvaluateDetail())) {
			tv_num.setText("专业性强,素质高,一直很信赖");
		} else {
			tv_num.setText(StringUtil.getNoEmpty(worker.getEvaluateDetail()));
		}

		String headPhoto = SMBImgFactory.imgPath(Constant.URL_WORKER_HEAD, worker.getHeadPhoto(), ossSubffix);

		// The image loads asynchronously into imageView after fillData returns.
		ImageLoader.getInstance().displayImage(headPhoto, imageView);
	}

}
