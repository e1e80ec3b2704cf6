/*
 * Copies response files bundled as classpath resources into the HTTP cache directory, so the
 * cached HTTP service finds them before any network call. populateCache() empties the mapping
 * list, has the subclass register mappings through addCacheFileMapping, then for each accepted
 * server writes every mapped resource to the cache file for the URL that server would use. The
 * mapping list is the shared state between these steps and is rebuilt on each run. Resources are
 * read from sourceDir, then the app language, then the file name.
 */
package com.ixnerex.core.cache;

import android.support.annotation.WorkerThread;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.Cache;
import com.jdroid.java.http.cache.CachedHttpService;
import com.jdroid.java.utils.FileUtils;
import com.jdroid.java.utils.LoggerUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public abstract class AbstractCachePreloader {
	
	/**
	 * This class never reads this constant; the directory actually used comes from the
	 * constructor's sourceDir.
	 */
	public static final String SOURCE_CACHE_DIR = "cache";
	
	private static final String SITE_PARAM = "site";

	private static final String LANGUAGE_PARAM = "language";
	
	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractCachePreloader.class);

	private Cache cache;
	/**
	 * Filled by the subclass during addCacheFileMappings and emptied at the start of each
	 * populateCache run.
	 */
	private List<CacheFileEntry> cacheFileEntries = new ArrayList<CacheFileEntry>();
	private String sourceDir;
	/**
	 * Can be null if a caller passes null explicitly to the varargs; populateCache then writes
	 * nothing.
	 */
	private Server[] servers;
	
	public AbstractCachePreloader(Cache cache, String sourceDir, Server... servers) {
		this.cache = cache;
		this.servers = servers;
		this.sourceDir = sourceDir;
	}
	
	public Cache getCache() {
		return cache;
	}

	/**
	 * Does blocking stream and file I/O for every server and mapping pair.
	 */
	@WorkerThread
	public void populateCache() {
		LOGGER.debug("[" + getClass().getSimpleName() + "] populateCache() begin");
		
		// Without this step a second run would register each mapping again, and every file would
		// be copied twice per server.
		clear();
		
		addCacheFileMappings();
		
		if (servers != null) {
			
			boolean productionEnvironment = CoreAndroidApplication.get().getAppContext().isProductionEnvironment();
			List<Server> processedServers = new ArrayList<Server>();
			
			for (Server server : servers) {
				// Production servers are always processed. A non-production server is skipped in a
				// production environment, or when a server already processed has the same SSL
				// support and base URL. For example, a staging server sharing a production
				// server's base URL and SSL support is skipped after that production server has
				// been processed.
				if (!server.isProduction() && (productionEnvironment || urlMatches(processedServers, server))) {
					LOGGER.debug("[" + getClass().getSimpleName() + "] Skipping (" + server.getName() + ") , urls are similar to those of a previously processed server");
					
				} else {
					populateCache(server);
					// Only servers that were actually written are added, so later servers are
					// compared against real cache contents.
					processedServers.add(server);
				}
			}
		}
		
		LOGGER.debug("[" + getClass().getSimpleName() + "] populateCache() end");
	}

	protected abstract void addCacheFileMappings();

	/**
	 * The ssl flag asks for https, but buildUlr honours it only when the server supports SSL.
	 */
	protected void addCacheFileMapping(String sourceFileName, String urlSuffix, boolean ssl) {
		cacheFileEntries.add(new CacheFileEntry(sourceFileName, urlSuffix, ssl));
	}

	protected void populateCache(Server server) {
		for (CacheFileEntry cacheFileEntry : cacheFileEntries) {
			// For example, sourceDir "cache", language "es" and file "config.json" give the
			// resource path "cache/es/config.json".
			String sourcePath = sourceDir + "/" + CoreAndroidApplication.get().getLanguage() + "/" + cacheFileEntry.getSourceFileName();
			InputStream source = AbstractCachePreloader.class.getClassLoader().getResourceAsStream(sourcePath);
			// A missing resource is reported as a warning and only that mapping is skipped; the
			// loop goes on.
			if (source != null) {
				String url = buildUlr(cacheFileEntry, server);
				// The file name comes from the same function the cached service uses for a URL, so
				// any change in scheme, base URL or suffix gives a different file.
				File targetCacheFile = new File(AbstractApplication.get().getHttpCacheDirectory(cache), CachedHttpService.generateCacheFileName(url));
				FileUtils.copyStream(source, targetCacheFile);
				
				LOGGER.debug("Populated (" + server.getName() + ") " + url + " to " + targetCacheFile.getAbsolutePath());
				FileUtils.safeClose(source);
			} else {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing cache file: " + sourcePath);
			}
		}
	}
	
	/**
	 * @param url
	 * @param site
	 * @param language
	 * @return url with country and language parameters
	 */
	protected String appendCountryAndLanguageParamsToUrl(String url, String site, String language) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(url);
		// For example, "a/b" becomes "a/b?site=AR&language=es", while "a/b?x=1" becomes
		// "a/b?x=1&site=AR&language=es".
		stringBuilder.append(url.contains("?") ? "&" : "?");

		stringBuilder.append(SITE_PARAM);
		stringBuilder.append("=");
		stringBuilder.append(site);

		stringBuilder.append("&");

		stringBuilder.append(LANGUAGE_PARAM);
		stringBuilder.append("=");
		stringBuilder.append(language);
		return stringBuilder.toString();
	}

	protected void clear() {
		this.cacheFileEntries.clear();
	}
	
	private boolean urlMatches(List<Server> processedServers, Server server) {
		for (Server processedServer : processedServers) {
			// Two servers match only when both their SSL support and their base URL are equal.
			if (processedServer.supportsSsl().equals(server.supportsSsl())) {
				if (processedServer.getBaseUrl().equals(server.getBaseUrl()))  {
					return true;
				}
			}
		}
		return false;
	}
	
	private String buildUlr(CacheFileEntry cacheFileEntry, Server server) {
		StringBuilder urlBuilder = new StringBuilder();
		boolean useSsl = cacheFileEntry.isSsl() && server.supportsSsl();
		urlBuilder.append(useSsl ? "https" : "http");
		urlBuilder.append("://");
		urlBuilder.append(server.getBaseUrl());
		urlBuilder.append("/");
		urlBuilder.append(cacheFileEntry.getUrlSuffix());
		return urlBuilder.toString();
	}
	
	protected String getAppLanguage() {
		return CoreAndroidApplication.get().getLanguage();
	}

	protected String getAppCountry(String defaultCountry) {
		String appCountry = CoreAndroidApplication.get().getSite();
		// A null site falls back to the caller's default country.
		if (appCountry == null) {
			appCountry = defaultCountry;
		}
		return appCountry;
	}
	
	/**
	 * Immutable record linking a bundled resource name to the URL suffix it is cached under, plus
	 * an SSL preference.
	 */
	protected static class CacheFileEntry {
		
		private String sourceFileName;
		private String urlSuffix;
		private boolean ssl;
		
		public CacheFileEntry(String sourceFileName, String urlSuffix, boolean ssl) {
			this.sourceFileName = sourceFileName;
			this.urlSuffix = urlSuffix;
			this.ssl = ssl;
		}

		public String getSourceFileName() {
			return sourceFileName;
		}
		
		public String getUrlSuffix() {
			return urlSuffix;
		}

		public boolean isSsl() {
			return ssl;
		}
	}
}
