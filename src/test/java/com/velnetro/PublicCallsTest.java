/*
 * Checks four public helpers against fixed inputs. One test feeds department XML to a list parser,
 * and another looks up a news article by id, including an id with no match. A third sets the
 * device subscriber id and checks which provider name is derived from it. The last tests the
 * mobile-number and email validators at their edges.
 */
package com.velnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.model.CmsJson;
import com.model.DeptList;
import com.telveza.CheckMobileAndEmail;
import com.telveza.PhoneInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	private static List<HashMap<String, Object>> depts(String xml) {
		// The XML is encoded as UTF-8 bytes so the non-ASCII names reach the parser intact.
		return DeptList.getServerListData(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void deptXmlIsRead() {
		List<HashMap<String, Object>> list = depts("<root><dept-list><id>1</id><name>公安局</name><code>g</code></dept-list>"
				+ "<dept-list><id>5</id><name>卫生局</name><code>w</code></dept-list></root>");
		assertEquals(2, list.size());
		// Entries keep document order, and each entry maps id, name and code to their string
		// values.
		assertEquals(Map.of("id", "5", "name", "卫生局", "code", "w"), list.get(1));
		// A dept-list element that is never closed yields an empty list rather than a partial
		// entry.
		assertTrue(depts("<root><dept-list><id>1</id></root>").isEmpty());
	}

	@Test
	public void newsArticleIsFetchedById() {
		HashMap<String, Object> article = new CmsJson().getServerNewsInfoData("1003");
		assertEquals("地铁二号线开始试运行", article.get("TITLE"));
		assertEquals("<p>地铁二号线今日起开始空载试运行。</p>", article.get("CONTENT"));
		assertEquals("http://news-portal.example/img/news2.png", article.get("PICLINKS"));
		// An id with no article still returns a map, with alert_info set to "ok" and no TITLE key.
		HashMap<String, Object> unknown = new CmsJson().getServerNewsInfoData("9999");
		assertEquals("ok", unknown.get("alert_info"));
		assertFalse(unknown.containsKey("TITLE"));
	}

	@Test
	public void providerFollowsImsiPrefix() {
		Host.phone("869990000000002");
		TelephonyManager tm = (TelephonyManager) Host.application().getSystemService(Context.TELEPHONY_SERVICE);
		// Each pair is an IMSI and its expected name, decided by the first five digits: 46000 and
		// 46002 give the same name, 46001 and 46003 give others, and a non-460 prefix gives "N/A".
		String[][] cases = { { "460001234567890", "中国移动" }, { "460021234567890", "中国移动" },
				{ "460011234567890", "中国联通" }, { "460031234567890", "中国电信" }, { "310260123456789", "N/A" } };
		for (String[] c : cases) {
			// The shadow value is set before each new PhoneInfo is built, so every instance reads
			// the current IMSI.
			shadowOf(tm).setSubscriberId(c[0]);
			// The IMSI is the assertion message, so a failure names the failing case.
			assertEquals(c[0], c[1], new PhoneInfo(Host.application()).getProvidersName());
		}
	}

	@Test
	public void mobileAndEmailBoundaries() {
		// Eleven digits starting 13 pass, while a 12 prefix, a twelfth digit or a letter each
		// fail.
		assertTrue(CheckMobileAndEmail.isMobileNO("13800138000"));
		assertFalse(CheckMobileAndEmail.isMobileNO("12800138000"));
		assertFalse(CheckMobileAndEmail.isMobileNO("138001380000"));
		assertFalse(CheckMobileAndEmail.isMobileNO("1380013800a"));
		assertTrue(CheckMobileAndEmail.checkEmail("a.b@c.com"));
		assertFalse(CheckMobileAndEmail.checkEmail("a@b"));
		assertFalse(CheckMobileAndEmail.checkEmail("ab.com"));
	}
}
