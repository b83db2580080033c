/*
 * Runs the app's plug-in layer end to end under Robolectric. Each test sets the application
 * context first, and tearDown destroys every manager of the process-wide PluginFactory, so the
 * next test loads them again. One test writes a zipped Lua package into the app data folder and
 * drives parsing and TV search through the managers. Another serves a small site from a local
 * HttpServer, reached by pointing the JVM's http.proxyHost and http.proxyPort at it, and checks
 * the default parser's streams and its error code. Answers come back through callbacks, which put
 * them into bounded blocking queues that the test polls with timeouts.
 */
package com.belnovio.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plug-in layer as the app joins it: PluginFactory's managers load the plug-ins from the app's
 * assets, a Lua package runs through LuaPackageManager/LuaParser, and the 003 parser plug-in turns
 * a site's pages (served here on 127.0.0.1 through the JVM's HTTP proxy settings) into streams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginsTest {
	/**
	 * Kept from setUp for tests that need the app's files folder.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Set before each test, since every test reaches the app's helpers through PluginFactory
		// or BaseSetting with this context.
		Utility.setContext(app);
	}

	@After
	public void tearDown() {
		// PluginFactory.single() is one factory for the process, so without this its loaded
		// managers would carry into the next test.
		PluginFactory.single().destroyAll();
	}

	@Test
	public void managersLoadTheAssetPluginsAndReadTheirVersions() {
		PluginFactory factory = PluginFactory.single();
		VideoParserPluginManager parser = factory.getParserPlugin();
		assertEquals("com.belnovio.videoparser.DefaultVideoParser", parser.getParser().getClass().getName());
		// All four managers report the same version, 201510150.
		assertEquals(201510150, parser.getCurrentVersion());
		assertEquals(201510150, factory.getUIPluginManager().getCurrentVersion());
		assertEquals(201510150, factory.getDataPluginManager().getCurrentVersion());
		assertEquals(201510150, factory.getP2PPlugin().getCurrentVersion());
		// the manager works on its copy of the asset, which it keeps only while it matches
		File copy = new File(app.getFilesDir(), "plugin/DefaultVideoParser.jar");
		// Equal checksums of the asset and the copy show the copy holds the same bytes.
		assertEquals(MD5Util.getAssetsMD5Checksum("DefaultVideoParser.jar", app), MD5Util.getFileMD5Checksum(copy));
	}

	@Test
	public void luaPackageParsesAndSearchesThroughTheManagers() throws Exception {
		writeLuaPackage();
		// The 7 is the "version" field of the package.json written just above, so the package must
		// exist before the manager is asked.
		assertEquals(7, PluginFactory.single().getLuaPkgManager().getCurrentVersion());
		// the app tries the Lua parser first when the config asks for it (Dev/Beta builds)
		BaseSetting.setConfig("config_enable_lua_parse", "true");
		BaseSetting.setConfig("config_buildtype", "Dev");
		ParseCallback parsed = new ParseCallback();
		// take() waits up to 20 seconds and fails unless the callback delivered a list.
		PluginFactory.single().getParserPlugin().asyncParse2(source("http://lua.example.com/v/abc"), parsed, false);
		List results = (List) parsed.take();
		assertEquals(2, results.size());
		assertEquals("http://cdn.example.com/abc_sd.m3u8", ((IParseResult) results.get(0)).getVideoUrl());
		assertEquals(VideoDefinition.VideoDefinition_SD, ((IParseResult) results.get(0)).getDefine());
		assertEquals(VideoDefinition.VideoDefinition_HD, ((IParseResult) results.get(1)).getDefine());

		// a Lua answer with an error code is thrown with that code; a page it can't parse is 7
		LuaParser lua = new LuaParser(PluginFactory.single().getLuaPkgManager());
		assertParserError(9, lua, "http://lua.example.com/v/bad");
		// can_parse finds no "lua.example.com" in this page, so main.lua is never asked to parse
		// it.
		assertParserError(7, lua, "http://other.example.com/v/abc");

		// TV search keeps the items of the known video sites
		final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);
		// The search module answers total 3 with three items. Only the two on youku and v.qq.com
		// are kept, so the total stays 3 while the item list shrinks to 2.
		PluginFactory.single().getParserPlugin().getSearchManager().asyncGetTVSearchResult(new SearchSource("news"),
				new ITVSearchCallback() {
					public void parseFailed(ITVSearchSource source, ParserException error) {
						answers.add(error);
					}

					public void parseSuccess(ITVSearchSource source, ITVSearchResult result, boolean fromCache) {
						answers.add(result);
					}
				});
		// Either callback puts one answer into the one-slot queue. If neither runs within 10
		// seconds, poll gives null and the test fails with "search failed: null".
		Object answer = answers.poll(10, TimeUnit.SECONDS);
		if (!(answer instanceof ITVSearchResult))
			fail("search failed: " + answer);
		ITVSearchResult result = (ITVSearchResult) answer;
		assertEquals(3, result.getTotal());
		assertEquals(2, result.getItems().size());
		// The module builds titles as keyword + " 1", so "news" gives "news 1".
		assertEquals("news 1", ((ITVSearchResultItem) result.getItems().get(0)).getTitle());
		assertEquals("v.qq.com", ((ITVSearchResultItem) result.getItems().get(1)).getDomain());
	}

	@Test
	public void defaultParserTurnsASitePageIntoStreamsByDefinition() throws Exception {
		final Map<String, String> site = new HashMap<String, String>();
		// These four paths are everything the site serves. The asserted streams are the "info"
		// URLs served at /sd and /hd, which the getById answer lists as definitions 1 and 2.
		site.put("/v/1/123.html", "<script>window.VIDEOINFO = {vid: \"123\", code: \"c9\", file: \"f.mp4\", limit_rate: \"100\"};</script>");
		site.put("/video/getById", "{\"err_code\":200,\"data\":{\"videoSources\":["
				+ "{\"definition\":1,\"url\":\"http://pcvcr.cdn.imgo.tv/sd\"},{\"definition\":2,\"url\":\"http://pcvcr.cdn.imgo.tv/hd\"}]}}");
		site.put("/sd", "{\"status\":\"ok\",\"info\":\"http://cdn.hunantv.com/123_sd.m3u8\"}");
		site.put("/hd", "{\"status\":\"ok\",\"info\":\"http://cdn.hunantv.com/123_hd.m3u8\"}");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Matched on path only, since proxied requests name the sites' own hosts. Any path not in
		// the map gets a 404 with no body.
		server.createContext("/", (HttpExchange exchange) -> {
			String body = site.get(exchange.getRequestURI().getPath());
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			// A length of -1 tells HttpServer there is no body, whereas 0 would mean a chunked
			// body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// The old values are kept so that finally can restore the JVM-wide proxy; otherwise later
		// tests' plain http requests would go to this stopped server.
		String oldHost = System.getProperty("http.proxyHost");
		String oldPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			VideoParserPluginManager manager = PluginFactory.single().getParserPlugin();
			ParseCallback parsed = new ParseCallback();
			manager.asyncParse2(source("http://www.hunantv.com/v/1/123.html"), parsed, false);
			Map<VideoDefinition, String> streams = new HashMap<VideoDefinition, String>();
			// Stored by definition so order does not matter; the size check then rules out any
			// extra stream.
			for (Object item : (List) parsed.take())
				streams.put(((IParseResult) item).getDefine(), ((IParseResult) item).getVideoUrl());
			assertEquals("http://cdn.hunantv.com/123_sd.m3u8", streams.get(VideoDefinition.VideoDefinition_SD));
			assertEquals("http://cdn.hunantv.com/123_hd.m3u8", streams.get(VideoDefinition.VideoDefinition_HD));
			assertEquals(2, streams.size());

			// a page the site does not have reaches the caller as the parser's error
			ParseCallback failed = new ParseCallback();
			// "/v/1/404.html" is not in the map, so the server answers 404.
			manager.asyncParse2(source("http://www.hunantv.com/v/1/404.html"), failed, false);
			// Polled directly, because take() fails on any answer that is not a list.
			Object error = failed.answers.poll(20, TimeUnit.SECONDS);
			assertTrue("expected a ParserException, got " + error, error instanceof ParserException);
			assertEquals(8, ((ParserException) error).getErrorCode());
			assertEquals("http://www.hunantv.com/v/1/404.html", ((ParserException) error).getSourcePage());
		} finally {
			restore("http.proxyHost", oldHost);
			restore("http.proxyPort", oldPort);
			server.stop(0);
		}
	}

	/**
	 * A null value means the property was unset before. It is cleared instead, since
	 * System.setProperty throws on a null value.
	 */
	private static void restore(String key, String value) {
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	/**
	 * Only a ParserException is caught; the AssertionError from fail() passes through, so a parse
	 * that returns normally fails the test.
	 */
	private static void assertParserError(int code, LuaParser parser, String page) {
		try {
			parser.parse2(source(page), PluginFactory.single().getParserPlugin());
			fail("no error for " + page);
		} catch (ParserException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	/** The download slot of the Lua package: a zip with package.json, main.lua and the search module. */
	private static void writeLuaPackage() throws Exception {
		// FileOutputStream truncates, so any package left by an earlier test is replaced.
		File pkg = new File(BaseSetting.getAppDataPath(), "LuaVideoParser.pkg");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg));
		entry(zip, "package.json", "{\"name\":\"testparser\",\"version\":7}");
		// The fourth argument true makes string.find a plain search, so the dots in the host match
		// literally. The id "bad" returns the error JSON with code 9.
		entry(zip, "main.lua", "function can_parse(input) return string.find(input, 'lua.example.com', 1, true) ~= nil end\n"
				+ "function parse_video(input)\n"
				+ "  local id = string.match(input, 'v.?/(%w+)')\n"
				+ "  if id == 'bad' then return '{\"code\":9,\"msg\":\"gone\"}' end\n"
				+ "  return '{\"list\":[{\"url\":\"http://cdn.example.com/' .. id .. '_sd.m3u8\",\"vd\":1},"
				+ "{\"url\":\"http://cdn.example.com/' .. id .. '_hd.m3u8\",\"vd\":2}]}'\n"
				+ "end\n");
		// kw is taken from the "kw" field of the JSON input. The third result sits on a host
		// outside the known sites.
		entry(zip, "baidu_search.lua", "local M = {}\n"
				+ "function M.getSearchResult(input)\n"
				+ "  local kw = string.match(input, '\"kw\":\"([^\"]*)\"')\n"
				+ "  return '{\"code\":0,\"total\":3,\"sr\":[{\"title\":\"' .. kw .. ' 1\",\"url\":\"http://www.youku.com/v1\"},"
				+ "{\"title\":\"' .. kw .. ' 2\",\"url\":\"http://v.qq.com/v2\"},{\"title\":\"other\",\"url\":\"http://unknown.example.org/v3\"}]}'\n"
				+ "end\n"
				+ "return M\n");
		// Closing writes the zip's central directory; without it the file cannot be read as a zip.
		zip.close();
	}

	private static void entry(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("UTF-8"));
		zip.closeEntry();
	}

	/**
	 * Every parse in this class asks for SD; only the page varies.
	 */
	private static IParseSource source(final String page) {
		return new IParseSource() {
			public String getParseSource() {
				return page;
			}

			public VideoDefinition getParseResolution() {
				return VideoDefinition.VideoDefinition_SD;
			}
		};
	}

	/**
	 * A fixed query: the keyword, page 0 and a count of 2.
	 */
	private static final class SearchSource implements ITVSearchSource {
		private final String keyword;

		SearchSource(String keyword) {
			this.keyword = keyword;
		}

		public String getKeyword() {
			return keyword;
		}

		public int getPageNumber() {
			return 0;
		}

		public int getPageCount() {
			return 2;
		}
	}

	/** Takes the first answer of a parse: the result list or the error. */
	private static final class ParseCallback implements IVideoParserCallback {
		/**
		 * Room for two answers, so a parser reporting both parseSuccess and parseSuccess2 does not
		 * overflow add, which throws on a full queue; take() reads only the first.
		 */
		final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(2);

		Object take() throws InterruptedException {
			// A null after the timeout fails with "parse failed: null", and a ParserException
			// fails with its text.
			Object answer = answers.poll(20, TimeUnit.SECONDS);
			if (!(answer instanceof List))
				fail("parse failed: " + answer);
			return answer;
		}

		public void parseFailed(IParseSource source, ParserException error) {
			answers.add(error);
		}

		public void parseSuccess(IParseSource source, IParseResult result, boolean fromCache) {
			// A single result is queued too, so take() fails if it arrives before the list.
			answers.add(result);
		}

		public void parseSuccess2(IParseSource source, List results, boolean fromCache) {
			answers.add(results);
		}
	}
}
