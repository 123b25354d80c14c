/*
 * Stat callback that ignores the result code; StatManager passes it to upload when it needs no
 * reply.
 */
package unnamed;

final class NullStatCallback implements StatCallback {

    @Override
    public void onResult(int ret) {
    }
}
