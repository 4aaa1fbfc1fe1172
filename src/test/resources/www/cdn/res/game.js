var game = 2;
