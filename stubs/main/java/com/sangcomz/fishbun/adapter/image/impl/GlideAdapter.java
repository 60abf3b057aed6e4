// Replacement for FishBun's Glide image adapter (not served): the system picker shows its own
// thumbnails, so this adapter loads none.
package com.sangcomz.fishbun.adapter.image.impl;

public class GlideAdapter {
}
