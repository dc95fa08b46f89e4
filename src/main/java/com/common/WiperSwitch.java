package com.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velnetro.R;

/**
 * 开关按钮：点击切换开/关，重绘并通知监听器
 */
public class WiperSwitch extends View {
	private Bitmap bgOn, bgOff, slipBtn;
	private boolean nowStatus = false;
	private OnChangedListener listener;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgOn = BitmapFactory.decodeResource(getResources(), R.drawable.on_btn);
		bgOff = BitmapFactory.decodeResource(getResources(), R.drawable.off_btn);
		slipBtn = BitmapFactory.decodeResource(getResources(), R.drawable.white_btn);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setChecked(!nowStatus);
				if (listener != null) {
					listener.OnChanged(WiperSwitch.this, nowStatus);
				}
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(nowStatus ? bgOn : bgOff, null, new Rect(0, 0, getWidth(), getHeight()), null);
		// 滑块：开时在右，关时在左
		int left = nowStatus ? getWidth() - getHeight() : 0;
		canvas.drawBitmap(slipBtn, null, new Rect(left, 0, left + getHeight(), getHeight()), null);
	}

	public void setChecked(boolean checked) {
		nowStatus = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public interface OnChangedListener {
		public void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}
}
