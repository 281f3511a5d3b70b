package com.facebook;

import android.content.Intent;

// Stand-in for Facebook's CallbackManager: the stand-in login answers at once, so no result comes back here.
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always gives false, while Facebook's manager hands results to registered callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
