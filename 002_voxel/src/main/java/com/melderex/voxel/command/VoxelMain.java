/*
 * Parses the required input and output options into GlobalOptions and then runs ProcessPipeline.
 * run returns the exit status instead of exiting, so tests can call it directly while main hands
 * the status to System.exit.
 */
package com.melderex.voxel.command;

import com.melderex.voxel.voxelizer.ProcessPipeline;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

@Slf4j
public class VoxelMain {
    public static void main(String[] args) {
        System.exit(run(args));
    }

    /**
     * Returns the exit status: 1 with the usage printed when an option is missing.
     */
    static int run(String[] args) {
        Options options = new Options();
        options.addRequiredOption("i", "input", true, "folder of L*/X*/Y*/Z*/*.glb tiles");
        options.addRequiredOption("o", "output", true, "folder that receives tileset.json");
        try {
            // A missing required option makes the parser throw ParseException before any path is
            // stored.
            CommandLine commandLine = new DefaultParser().parse(options, args);
            GlobalOptions globalOptions = GlobalOptions.getInstance();
            globalOptions.setInputPath(commandLine.getOptionValue("input"));
            globalOptions.setOutputPath(commandLine.getOptionValue("output"));
        } catch (ParseException e) {
            log.error(e.getMessage());
            new HelpFormatter().printHelp("java -jar voxel-1.0.0.jar", options);
            return 1;
        }
        // Reached only after both paths are stored in GlobalOptions.
        new ProcessPipeline().execute();
        return 0;
    }
}
