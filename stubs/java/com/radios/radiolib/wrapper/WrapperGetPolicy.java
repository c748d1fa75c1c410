// Stand-in for the maker's privacy-policy loader: fetches the page through the API client.
package com.radios.radiolib.wrapper;

import com.radios.radiolib.utils.WsApiAbstract;

public class WrapperGetPolicy {
	public interface OnEvent {
		void OnGetHtml(String html);
	}

	private final WsApiAbstract api;
	private OnEvent onEvent;

	public WrapperGetPolicy(WsApiAbstract api) {
		this.api = api;
	}

	public void setOnEvent(OnEvent onEvent) {
		this.onEvent = onEvent;
	}

	public void execute(String link) {
		api.get(link, (html, error) -> {
			if (error == null) onEvent.OnGetHtml(html);
		});
	}
}
