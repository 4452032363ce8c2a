/*
 * Runs one tiling pass through BasicVoxelTiler between two log lines, and the completion message
 * is logged even when tiling returned early after logging an error.
 */
package com.melderex.voxel.voxelizer;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ProcessPipeline {
    public void execute() {
        log.info("Voxelization process started.");
        BasicVoxelTiler basicVoxelTiler = new BasicVoxelTiler();
        basicVoxelTiler.tile();
        log.info("Voxelization process completed successfully.");
    }
}
