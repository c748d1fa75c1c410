// Stand-in for the push client's data source: keeps the last message in its settings.
package client;

import provider.DataSource;

public class DefaultDataSource implements DataSource {
	private final ClientSettings settings;

	public DefaultDataSource(ClientSettings settings) {
		this.settings = settings;
	}

	public void saveMessage(String message) {
		settings.prefs.edit().putString("message", message).apply();
	}
}
