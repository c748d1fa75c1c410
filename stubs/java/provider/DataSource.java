// Stand-in for the push client's data source: where a received message is kept.
package provider;

public interface DataSource {
	void saveMessage(String message);
}
