// Stand-in for jdroid's UrlConnectionHttpServiceFactory (jdroid's http implementation artifact is not served): the factory that jdroid-java 0.12.0's AbstractApiService loads by name, running its http services over java.net.HttpURLConnection.
package com.jdroid.java.http.urlconnection;

import com.jdroid.java.http.HttpMethod;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceFactory;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.MultipartHttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.List;

public class UrlConnectionHttpServiceFactory implements HttpServiceFactory {

	@Override
	public HttpService newGetService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new UrlConnectionHttpService(HttpMethod.GET, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public BodyEnclosingHttpService newPostService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new UrlConnectionHttpService(HttpMethod.POST, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public MultipartHttpService newMultipartPostService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new UrlConnectionHttpService(HttpMethod.POST, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public MultipartHttpService newMultipartPutService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new UrlConnectionHttpService(HttpMethod.PUT, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public BodyEnclosingHttpService newFormPostService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		UrlConnectionHttpService httpService = new UrlConnectionHttpService(HttpMethod.POST, server, urlSegments, httpServiceProcessors);
		httpService.setFormEncoded(true);
		return httpService;
	}

	@Override
	public BodyEnclosingHttpService newPutService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new UrlConnectionHttpService(HttpMethod.PUT, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public BodyEnclosingHttpService newPatchService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new UrlConnectionHttpService(HttpMethod.PATCH, server, urlSegments, httpServiceProcessors);
	}

	@Override
	public HttpService newDeleteService(Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		return new UrlConnectionHttpService(HttpMethod.DELETE, server, urlSegments, httpServiceProcessors);
	}
}
