// Stand-in for danikula AndroidVideoCache's SourceInfo (not served): what the source-info storages in src/main/java/com/danikula/videocache/sourcestorage keep per url.
package com.danikula.videocache;

public class SourceInfo {
}
