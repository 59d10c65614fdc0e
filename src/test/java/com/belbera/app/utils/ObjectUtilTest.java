/*
 * Checks that ObjectUtil.parseJavaObject fills private fields by name from a JSONObject, for a
 * boxed Integer, a Map and a List of strings.
 */
package com.belbera.app.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ObjectUtilTest {

	public static class Answer {
		private Integer count;
		private Map<String, Object> extra;
		private List<String> tags;
	}

	@Test
	public void boxedNumbersGenericMapsAndListsOfPlainValuesAreFilled() throws Exception {
		Answer answer = ObjectUtil.parseJavaObject(new JSONObject(
				"{count:3,extra:{a:'b'},tags:['甲','乙']}"), Answer.class);
		assertEquals(Integer.valueOf(3), answer.count);
		assertEquals("b", answer.extra.get("a"));
		assertEquals(Arrays.asList("甲", "乙"), answer.tags);
	}
}
