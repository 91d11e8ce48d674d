// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.sys.enumeration;

public enum Os {
    WINDOWS, MAC, LINUX, SOLARIS, UNKNOWN
}
