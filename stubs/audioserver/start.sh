#!/bin/sh
# Stands in for the audio and text file server that the string settings audio_url and text_url name:
# serves files/ (sample clips <sound>.mp3 and texts quizSound_NNN_ANSWER.txt) at http://127.0.0.1:8765/
cd "$(dirname "$0")/files" && exec python3 -m http.server 8765 --bind 127.0.0.1
