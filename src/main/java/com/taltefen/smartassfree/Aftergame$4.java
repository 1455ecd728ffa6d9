package com.taltefen.smartassfree;

import com.openfeint.api.resource.Score;

/**
 * Score-submit callback for the Aftergame screen; neither outcome changes game state.
 */
class Aftergame$4 extends Score.SubmitToCB{
	
	final Aftergame outer;
	Aftergame$4(Aftergame aftergame){outer=aftergame;}
	

    @Override
    public void onSuccess(boolean changed) {
    	//score submitted
        //do nothing.
    }
    
   
    /**
     * A failed submission is only logged and the player sees nothing.
     */
    @Override
    public void  onFailure(String exceptionMessage) {
    	//error
    	System.out.println("feint exception"+exceptionMessage); 	
    }
    
    
}
