// Stand-in for the okgo HTTP library (no registry here serves it): only what the app calls.
package com.lzy.okgo.model;

public class Progress {
    /** the part downloaded, 0 to 1 */
    public float fraction;
}
