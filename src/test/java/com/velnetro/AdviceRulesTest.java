package com.velnetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.model.AdviceInfoAdapater;
import com.model.AdviceJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdviceRulesTest {

	private static final String IMG = "http://advice.example/img/";

	@Test
	public void adapterRowTagVerifyAreaAndStatusBadge() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<>();
		list.add(map("status", "2", "imgs_off", "1", "reply", "r", "imgs_0", "u0", "imgs_1", "u1"));
		list.add(map("status", "0", "imgs_off", "off", "imgs_0", "u0", "reply", "r", "reply_status", "0",
				"messagetype_pic", "p", "replydate", "rd", "danwei", "dw"));
		list.add(map("status", "1", "imgs_off", "off"));
		list.add(map("status", "3", "imgs_off", "off"));
		AdviceInfoAdapater hidden = new AdviceInfoAdapater(Host.application(), list, 320, 470, 0);
		View row = hidden.getView(0, null, null);
		assertArrayEquals(new String[] { "t", "q", "r", "n", "d", "", "2", "", "", "", "1", "u0", "u1", "" },
				(String[]) row.getTag());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.verifyView).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.picshow).getVisibility());
		row = hidden.getView(1, null, null);
		assertArrayEquals(new String[] { "t", "q", "r", "n", "d", "0", "0", "p", "rd", "dw", "off", "", "", "" },
				(String[]) row.getTag());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.picshow).getVisibility());
		View shown = new AdviceInfoAdapater(Host.application(), list, 320, 470, 1).getView(0, null, null);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.verifyView).getVisibility());
		int[] badges = { R.drawable.yhf_84_30, R.drawable.wsh_84_30, R.drawable.blz_84_30, R.drawable.bybl_103_30 };
		for (int i = 0; i < badges.length; i++) {
			ImageView badge = hidden.getView(i, null, null).findViewById(R.id.advice_status);
			assertEquals(badges[i], shadowOf(badge.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void serverListFillsDefaultsAndPictures() {
		HashMap<String, Object> m = list(1, "tcode", "D4E5F6").get(0);
		assertEquals("未有内容", m.get("reply"));
		assertEquals("未有内容", m.get("danwei"));
		assertEquals("未有内容", m.get("replydate"));
		assertEquals("查询码：D4E5F6", m.get("verify"));
		assertEquals(IMG + "type1.png", m.get("messagetype_pic"));
		assertEquals("0", m.get("imgs_off"));
		assertEquals(IMG + "thumb_0.pic3.png", m.get("imgs_0"));
		assertEquals("off", list(1, "tcode", "K2L3M4").get(0).get("imgs_off"));
	}

	@Test
	public void serverListQueryFilters() {
		assertEquals("[A1B2C3, G7H8J9]", codes(list(1, "udid", "860000000000001")));
		assertEquals("[A1B2C3, G7H8J9, U3V4W5]", codes(list(1, "tpros", "2")));
		assertEquals(0, list(2, "tpros", "2").size());
		assertEquals("[U3V4W5]", codes(list(1, "keystr", "出租车拒载")));
		assertEquals("[K2L3M4]", codes(list(1, "dept_id", "3", "stime", "2026-01-01", "etime", "2026-03-31")));
		assertEquals("[A1B2C3, U3V4W5]", codes(list(1, "tmod", "2", "tpros", "2")));
	}

	/** A failed request gives null, never the map of the call before it. */
	@Test
	public void failedListRequestGivesNoEarlierMap() {
		AdviceJson json = new AdviceJson();
		Bundle args = new Bundle();
		args.putString("tcode", "A1B2C3");
		assertEquals(1, ((ArrayList<?>) json.getServerListData(1, args).get("resault_array")).size());
		args.putString("tcode", "A1B 2C3");
		assertNull(json.getServerListData(1, args));
	}

	/** A picture that cannot be sent makes the save an error, not "ok". */
	@Test
	public void pictureNotSentIsNoSuccess() {
		assertEquals("error", Host.post("861000000000001", "6", "照片丢失的留言", "/no/such/photo.jpg", null, null)
				.get("alert_info"));
	}

	@Test
	public void messageTypesComeAsIdTitlePairs() {
		assertArrayEquals(new String[][] { { "1", "个人留言" }, { "2", "单位留言" }, { "3", "匿名留言" } },
				new AdviceJson().getList());
	}

	private static HashMap<String, Object> map(String... kv) {
		HashMap<String, Object> m = new HashMap<>();
		String[] base = { "title", "t", "question", "q", "verify", "v", "name", "n", "dateline", "d" };
		for (int i = 0; i < base.length; i += 2) {
			m.put(base[i], base[i + 1]);
		}
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<HashMap<String, Object>> list(int page, String... kv) {
		Bundle args = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			args.putString(kv[i], kv[i + 1]);
		}
		return (ArrayList<HashMap<String, Object>>) new AdviceJson().getServerListData(page, args).get("resault_array");
	}

	private static String codes(ArrayList<HashMap<String, Object>> rows) {
		ArrayList<String> codes = new ArrayList<>();
		for (HashMap<String, Object> r : rows) {
			codes.add(r.get("verify").toString().replace("查询码：", ""));
		}
		Collections.sort(codes);
		return codes.toString();
	}
}
