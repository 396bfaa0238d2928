// Stand-in for a minified merged callback: receives the answer of the updater's channel step.
package com.google.firebase.messaging;

import java.util.HashMap;

public interface i_2 {
    void a(HashMap<String, Object> result);
}
