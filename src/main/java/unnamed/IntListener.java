/*
 * Single-method callback that receives a new integer index.
 */
package unnamed;

public interface IntListener {
    void onIndexChanged(int index);
}
