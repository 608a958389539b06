package ir.torretra.dubsman1.activity;

    /**
     * Once a name is chosen, merges the owner's video with the recorded audio into that file.
     */
    class FileNameCallback implements PathCallback {
        final CompletionListener parent;

        FileNameCallback(CompletionListener parent) {
            this.parent = parent;
        }

        @Override
        public void onPathReady(String fileName) {
            new CreateDubTask(parent.owner, parent.owner.videoPath, fileName).execute(new Void[0]);
        }
    }
