/*
 * Round-trips a bean with public fields through the Jackson and Fastjson helpers. Each helper is
 * used to serialise, wrap the result as JSONP, and parse one object or a list; Jackson also
 * converts the bean to a map. The expected strings pin down each library's field order.
 */
package com.lorvilio.modules;

import static org.junit.Assert.assertEquals;

import com.lorvilio.modules.json.jackson.JsonPropertyFilterMixin;
import com.lorvilio.modules.utils.json.FastjsonUtils;
import com.lorvilio.modules.utils.json.JacksonUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonTest {

	public static class User {
		public String name;
		public int age;
	}

	/** carries JsonPropertyFilterMixin's filter */
	public static class FilteredUser extends User implements JsonPropertyFilterMixin {
	}

	private static User user(String name, int age) {
		User user = new User();
		user.name = name;
		user.age = age;
		return user;
	}

	@Test
	public void jackson() {
		// Jackson writes fields in declaration order, name then age.
		assertEquals("{\"name\":\"li\",\"age\":3}", JacksonUtils.toJson(user("li", 3)));
		assertEquals("cb({\"name\":\"li\",\"age\":3})", JacksonUtils.toJsonP("cb", user("li", 3)));
		assertEquals("wu", JacksonUtils.convertJson("{\"name\":\"wu\",\"age\":5}", User.class).name);
		// The first element has no age, so it keeps the int default 0, while the second reads 2.
		List<User> users = JacksonUtils.convertListJson("[{\"name\":\"a\"},{\"name\":\"b\",\"age\":2}]", User.class);
		assertEquals(2, users.get(1).age);
		// The map holds age as the boxed Integer 3, which assertEquals compares as an object.
		assertEquals(3, JacksonUtils.convertValue(user("li", 3), Map.class).get("age"));
		FilteredUser filtered = JacksonUtils.convertJson("{\"name\":\"zh\",\"age\":7}", FilteredUser.class);
		// Parsing into the mixin subtype and writing it out keeps both fields, so the filter drops
		// nothing here.
		assertEquals("{\"name\":\"zh\",\"age\":7}", JacksonUtils.toJson(filtered));
	}

	@Test
	public void fastjson() {
		String json = FastjsonUtils.toJson(user("li", 3));
		// Fastjson writes keys in alphabetical order, so age comes before name.
		assertEquals("{\"age\":3,\"name\":\"li\"}", json);
		assertEquals("cb(" + json + ")", FastjsonUtils.toJsonP("cb", user("li", 3)));
		assertEquals("li", FastjsonUtils.convertJson(json, User.class).name);
		assertEquals(3, FastjsonUtils.convertListJson("[" + json + "]", User.class).get(0).age);
	}
}
