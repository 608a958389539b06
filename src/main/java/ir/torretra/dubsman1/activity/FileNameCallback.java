/*
 * Turns the chosen save path into a CreateDubTask run that muxes Doble's current video with the
 * recording into that path.
 */
package ir.torretra.dubsman1.activity;

    class FileNameCallback implements PathCallback {
        final CompletionListener parent;

        FileNameCallback(CompletionListener parent) {
            this.parent = parent;
        }

        @Override
        public void onPathReady(String dubPath) {
            new CreateDubTask(parent.owner, parent.owner.videoPath, dubPath).execute(new Void[0]);
        }
    }
