/*
 * Callbacks through which a storage scan reports its progress, the sizes found per path, overall
 * total, available and used space, and the outcome of cleaning a path.
 */
package unnamed;

public interface CleanScanCallback extends BaseCallback {
	@Async
	void updateProgress(int progress);
	@Async
	void updateKuaiyanSize(String path, long total);
	@Async
	void updateOtherSize(String path, long total);

	@Async
	void updateAvaliableSize(String path, long total);
	@Async
	void updateProgressFroAllScaned(long total, long available, long used);

	@Async
	void cleanSpaceResult(String path);
}
