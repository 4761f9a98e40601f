// Stand-in for UpdatePlugin 2.x (org.lzh.framework.updatepluginlib), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Turns the body of the update-check response into an {@link Update}; a thrown exception ends the
 * check (it is logged).
 */
public interface UpdateParser {
    Update parse(String httpResponse) throws Exception;
}
