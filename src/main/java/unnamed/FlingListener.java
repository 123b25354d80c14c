package unnamed;

public interface FlingListener {
    // horizontalDirection: 0 none, 1 right, 2 left; verticalDirection: 0 none, 3 up, 4 down
    void onFling(int horizontalDirection, int verticalDirection, int velocityX, int velocityY);
}
